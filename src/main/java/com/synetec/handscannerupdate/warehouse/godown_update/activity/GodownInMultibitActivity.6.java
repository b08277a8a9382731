package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.annotation.SuppressLint;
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
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.List;
import java.util.Map;

/**
 * Screen for one stock-out/in task. setDocnoType turns the loaded task data into the title, the
 * bottom action bar and the header fields, depending on who the current user is.
 */
@SuppressLint("InflateParams")
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener,
		GodownInMultbitLvAdapter.GodownUpdateCLick,
		AdapterView.OnItemClickListener, GodownUpdateCallback.IEditMultibitCallback,
		AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick,GodownUpdateCallback.ISpeechToCallback {

	/**
	 * Task being shown. setDocnoType reads its state, reftype, companyname, existsexception and
	 * mainTaskId, and writes details, qty and the delivery area back into it.
	 */
	GetStockOutAndInList getStockOutAndInList;
	TextView tv_title, tv_mode, tv_yetBottom, tv_orderTag, tv_performance, tv_remark, tv_working, tv_docnoRemark,
			tv_docno, tv_workingTag, tv_cusName, tv_whidPup, tv_ydocno, tv_docno_deliveryareaname, tv_whid, tv_whid_deliveryareaname,
			tv_man, tv_releaseTime, tv_internal_instructions, tv_internaldescription,tv_sendAdree,tv_logisAdree,
			tv_truckOrder,tv_logisticsareaname;

	ImageView  img_eidtSendAdree,img_code;
	/**已提货*/
	LinearLayout lr_yet;
	/**未提货*/
	RelativeLayout rl_null;
	/**未提货信息*/
	LinearLayout lr_default;
	TextView tv_collaboration;
	TextView tv_orderTime;
	/**往来单位是否需要送货*/
	String needdelivery = "";
	String isinspectionprocess = "";
	ImageView img_more,img_more_bottom,img_more_internaldescription;
	/**查看更多*/
	LinearLayout lr_yetBottomEnd,lr_internaldescription;
	List<PackListInfoModle> dtHeaders;
	PackListInfoModle packListInfoHeadModle;
	/**协作人列表*/
	List<Map<String, Object>> dtCollaboraorUser;
	/**单据号类型默认*/
	int docnoScanType;
	/**
	 * Scan type the task would have for a user who is not the receiver. It is -99 on the receiver
	 * path. On the viewer path it is 0, 1 or 2 from the mapped status, and it keeps its previous
	 * value when that viewer is an inspection collaborator.
	 */
	int docnoScanTypeTemp;
	/**内部说明*/
	String internaldescription="";

	/**发货区Id*/
	String deliveryareaId="";
	
	/**
	 * Fills the task screen from the header, summary and detail lists, reading only the first
	 * element of each. With an empty summary list the action bar is hidden, docnoScanType becomes
	 * 2, and the header fields keep their previous text.
	 */
	@SuppressLint({ "SdCardPath", "ResourceAsColor" })
	public void setDocnoType(List<PackListInfoModle> dtHeadsers, List<GoDownUpdateModle> dtSumFinishedQty, 
			List<GoDownUpdateModle> dtMains, String tasktruckorder){
		String status,taskreceiverid;
		// An empty header list is treated as header state "1" with an empty receiver id.
		// packListInfoHeadModle then keeps its previous value.
		if (dtHeadsers==null||dtHeadsers.size()==0){
			status = "1";
			taskreceiverid="";
		}else{
			packListInfoHeadModle = dtHeadsers.get(0);
			status = dtHeadsers.get(0).state;
			taskreceiverid = dtHeadsers.get(0).taskreceiverid;
		}
		String statustemp;
		// Maps the list-level state onto the switch keys: 2 gives "1" (waiting), 3 or 5 give "2"
		// (in progress), and 1 or any other value gives "3" (completed). So statustemp is always
		// one of these three keys.
		if (getStockOutAndInList.state == 1){
			statustemp ="3";
		}else if (getStockOutAndInList.state == 2){
			statustemp ="1";
		}else if (getStockOutAndInList.state == 3||getStockOutAndInList.state == 5){
			statustemp ="2";
		}else{
			statustemp ="3";
		}
		// With no summary row there is nothing to act on. All actions are hidden and scanning is
		// set to type 2.
		if (dtSumFinishedQty == null || dtSumFinishedQty.size() == 0){
			 lr_yetBottomEnd.setVisibility(View.GONE);
	           rl_null.setVisibility(View.VISIBLE);
	           lr_yet.setVisibility(View.GONE);
	           lr_default.setVisibility(View.GONE);
	          tv_orderTag.setText("");
	          img_more_bottom.setVisibility(View.GONE);
	          setIsAllFinish();
	          tv_yetBottom.setText("");
	          docnoScanType = 2;
		}else{
		GoDownUpdateModle docMain =dtSumFinishedQty .get(0);
		// Overwrites the shared task's details and quantity with the first summary row, so later
		// steps see the latest values.
		getStockOutAndInList.details = docMain.details;
		getStockOutAndInList.qty=docMain.qty;
		needdelivery=docMain.needdelivery;
		isinspectionprocess=docMain.isinspectionprocess;
		// The receiver gets the full action bar. Everyone else goes to the read-only branch below,
		// where only a matching collaborator gets an action.
		if (StringUtil.isSame(taskreceiverid, mUser.userid)){//只有当前用户是接收人才走以下逻辑
			tv_collaboration.setVisibility(View.GONE);
		  // Marks that the viewer-only scan type does not apply to the receiver.
		  docnoScanTypeTemp = -99;
		          switch (statustemp) {
		          case "1"://待提货/待拣货
		        	  lr_yetBottomEnd.setVisibility(View.VISIBLE);
		              rl_null.setVisibility(View.VISIBLE);
		              lr_yet.setVisibility(View.GONE);
		              lr_default.setVisibility(View.GONE);
		              tv_mode.setVisibility(View.GONE);
		              // reftype 1 is a pick-up and uses the 提货 labels. Any other value uses the 拣货
		              // labels.
		              tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
		              img_more_bottom.setVisibility(View.GONE);
		              setIsAllFinish();
		              if (getStockOutAndInList.reftype == 1 ) {
		                  tv_title.setText(getStockOutAndInList.companyname+ "(待提货)");
		              }else {
		                  tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
		              }
		              if (dtSumFinishedQty != null && dtSumFinishedQty.size() != 0) {
		                  // Shows the item count and then the piece count from the first summary
		                  // row.
		                  tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:") + StringUtil.parseEmptyNumber(dtSumFinishedQty.get(0).wholeqty) + "项 " +StringUtil.parseEmptyNumber(dtSumFinishedQty.get(0).partqty) + "件");
		              }
		              docnoScanType = 0;
		              if (getStockOutAndInList.reftype == 0) {
		                  // The collaboration entry is offered only for reftype 0.
		                  tv_collaboration.setVisibility(View.VISIBLE);
		              }
		              break;
		          case "2"://进行中
		              // Header state "5" is inspection. Only a collaborator row for the current
		              // user with job category "2" gets an action here.
		              if (StringUtil.isSame(status, "5")) {//正在验货
		                  int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                  if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                      for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                          // A missing userid or jobcategory counts as an empty string, so
		                          // such rows never match. The loop does not stop at a match, and
		                          // one matching row is enough.
		                          if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                  && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
		                              isxiezuoexecutor = 1;
		                          }
		                      }
		                  }
		                  if (isxiezuoexecutor == 1) {
		                      lr_yetBottomEnd.setVisibility(View.VISIBLE);
		                      // With an open exception the button starts the task again instead of
		                      // finishing the inspection.
		                      if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {//存在异常
		                          tv_orderTag.setText("开始任务");
		                          img_more_bottom.setVisibility(View.GONE);
		                      } else {
		                          tv_orderTag.setText("完成验货");
		                          // The extra menu is shown only to the user whose id equals
		                          // mainTaskId.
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
		                  docnoScanType = 1;
		                  tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
		                  if (getStockOutAndInList.reftype == 0 ) {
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
		                  if (getStockOutAndInList.reftype == 1 ) {
		                      tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
		                  }else {
		                      tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
		                  }
		                  // If dtMains is empty, the bottom line keeps whatever text it had
		                  // before.
		                  if (dtMains != null && dtMains.size() != 0) {
		                      tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(dtMains.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtMains.get(0).qtys) + "件");
		                  }
		                  docnoScanType = 1;
		                  if (getStockOutAndInList.reftype == 0) {
		                      tv_collaboration.setVisibility(View.VISIBLE);
		                  }
		              }
		              break;
		          case "3"://已完成
		              // Header state "4" is delivery. Only a collaborator with job category "3"
		              // (the deliverer) can finish it.
		              if (StringUtil.isSame(status, "4")) {//正在送货
		                  int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                  if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                      for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                          if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                  && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {//送货人
		                              isxiezuoexecutor = 1;
		                          }
		                      }
		                  }
		                  if (isxiezuoexecutor == 1) {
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
		                  if (getStockOutAndInList.reftype == 0) {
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
		                  if (getStockOutAndInList.reftype == 1 ) {
		                      tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                  }else {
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
		              if (getStockOutAndInList.reftype == 1 ) {
		                  tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		              } else {
		                  tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		              }
		              break;
		          }
		      }else{//其余人员进入查看完成或者拣货中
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
		            switch (statustemp) {
		                case "1"://待提货/待拣货
		                    if (getStockOutAndInList.reftype == 1 ) {
		                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
		                    }else {
		                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
		                    }
		                    docnoScanTypeTemp = 0;
		                    break;
		                case "2"://进行中
		                    if (StringUtil.isSame(status, "5")) {//正在验货
		                        int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                        && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
		                                    isxiezuoexecutor = 1;
		                                }
		                            }
		                        }
		                        // An inspection collaborator gets the same actions as on the
		                        // receiver path, and scan type 1.
		                        if (isxiezuoexecutor == 1) {
		                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
		                            if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {//存在异常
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
		                            if (getStockOutAndInList.reftype == 0 ) {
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
		                        if (getStockOutAndInList.reftype == 1 ) {
		                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
		                        }else {
		                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
		                        }
		                        docnoScanTypeTemp =1 ;
		                    }
		                    break;
		                case "3"://已完成
		                    if (StringUtil.isSame(status, "4")) {//正在送货
		                        int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                        && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {//送货人
		                                    isxiezuoexecutor = 1;
		                                }
		                            }
		                        }
		                        // A delivery collaborator can finish the delivery, but the scan
		                        // type stays 2.
		                        if (isxiezuoexecutor == 1) {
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
		                    	if (getStockOutAndInList.reftype == 1 ) {
		                    		tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                    	}else {
		                    		tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                    	}
		                    	docnoScanTypeTemp = 2;
		                    }
		                    break;
		                default:
		                    if (getStockOutAndInList.reftype == 1 ) {
		                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		                    }else {
		                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		                    }
		                    docnoScanTypeTemp = 2;
		                    break;
		            }
		      }

		   // From here the header fields are filled the same way for every user.
		   tv_whidPup.setText(docMain.whname);
		    tv_docno.setText(docMain.docno);//单据号
		    tv_ydocno.setText("(" + docMain.refbillname + docMain.refbillcode + ")");//原单号
		    tv_cusName.setText(docMain.companyname + " " +docMain.delivername);//往来单位

			// Pick-ups hide the delivery area, logistics area and truck order rows. All other
			// types show them.
			if (getStockOutAndInList.reftype == 1) {
				tv_working.setText(docMain.sendname);//收货区域
				tv_workingTag.setText("提货区");// 区域:提货区
				tv_whid_deliveryareaname.setText("入仓");// 对应的区域:入仓
				tv_sendAdree.setVisibility(View.GONE);// 发货区是否显示
				tv_logisAdree.setVisibility(View.GONE);// 物流区是否显示
				tv_truckOrder.setVisibility(View.GONE);// 装车顺序是否显示
				img_eidtSendAdree.setVisibility(View.GONE);
			} else {
				tv_working.setText(docMain.deliveryareaname);//发货区
				// With no header row, the logistics texts keep their previous values.
				if (dtHeadsers != null && dtHeadsers.size() != 0) {
					tv_logisticsareaname.setText(dtHeadsers.get(0).logisticsareaname);// 物流区
					tv_logisAdree.setText("物流区："+ dtHeadsers.get(0).logisticsareaname);
				}
				tv_workingTag.setText("工作区");// 工作区
				tv_whid_deliveryareaname.setText("出仓");// 对应的工作区：出仓
				// An empty delivery area name is shown as 未指定.
				tv_sendAdree.setText("发货区:"+ (StringUtil.isEmpty(docMain.deliveryareaname) ? "未指定" : docMain.deliveryareaname));
				// tasktruckorder is appended as it is, so a null value prints as "null".
				tv_truckOrder.setText("装车顺序："+ tasktruckorder);
				// Stored both on the shared task and in deliveryareaId, so later area edits start
				// from the latest value.
				getStockOutAndInList.deliveryareaId = docMain.deliveryareaid;//保存最新的发货区id
				getStockOutAndInList.deliveryareaname = docMain.deliveryareaname;//保存最新的发货区名称
				deliveryareaId= docMain.deliveryareaid;
				tv_sendAdree.setVisibility(View.VISIBLE);
				tv_logisAdree.setVisibility(View.VISIBLE);
				tv_truckOrder.setVisibility(View.VISIBLE);
				img_eidtSendAdree.setVisibility(View.GONE);
			}
			tv_remark.setText("备注：" + StringUtil.parseEmpty(docMain.refrematk));
			tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(docMain.internaldescription));
			internaldescription=StringUtil.parseEmpty(docMain.internaldescription);
			if (StringUtil.isEmpty(docMain.refrematk)) {//备注
				img_more.setVisibility(View.GONE);
			}else {
				img_more.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isEmpty(docMain.internaldescription)) {//内部说明
				img_more_internaldescription.setVisibility(View.GONE);
				lr_internaldescription.setVisibility(View.GONE);
			}else {
				img_more_internaldescription.setVisibility(View.VISIBLE);
				lr_internaldescription.setVisibility(View.VISIBLE);
			}
			// The code icon also follows the internal description: it is shown only when a
			// description exists.
			if (StringUtil.isEmpty(docMain.internaldescription)) {//内部说明
				img_code.setVisibility(View.GONE);
			}else {
				img_code.setVisibility(View.VISIBLE);
			}
			tv_docnoRemark.setText(StringUtil.parseEmpty(docMain.refrematk));
			tv_docno_deliveryareaname.setText(docMain.docno);// 单据号
			tv_whid.setText(docMain.whname);// 仓库
			tv_man.setText(docMain.empname);// 经手人
			tv_internal_instructions.setText("内部说明：" + docMain.internaldescription);// 内部说明
			// Only a completed task shows the audit time. The other two states show the document
			// state name, each in its own colour.
			if (StringUtil.isSame(statustemp, "3")) {// 拣货完成
				tv_orderTime.setText("拣货完成:"+docMain.auditdateString);
				tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
			} else if (StringUtil.isSame(statustemp, "1")) {// 待拣货
				tv_orderTime.setText(docMain.docstatename);
				tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
			} else if (StringUtil.isSame(statustemp, "2")) {// 正在拣货
				tv_orderTime.setText(docMain.docstatename);
				tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
			}
			// These two fields are always cleared here.
			tv_releaseTime.setText("");
			tv_performance.setText("");
		}
		
	}
}
