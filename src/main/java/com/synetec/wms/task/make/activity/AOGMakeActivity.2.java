package com.synetec.wms.task.make.activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionObjecResult;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.wms.task.grounding.activity.LookProgressActivity;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    SharedPreferencesHelper sp;
    boolean isVisibleGrounding;

    AOGMakeModel aogMakeModel;
    AOGMakePresenter aogMakePresenter;

    /** 顶部按钮bar **/
    TextView tv_whidSelect, tv_dGetNums, tv_yGetNums;

    /** 底部按钮bar **/
    TextView tv_taskIn, tv_makeOk;
    TextView tv_yetFinishDocnos, tv_print, tv_grounding;
    ImageView img_more_bottom;
    TextView title_sure;
    String userId;

    PackListModle packListModle;

    List<Object> btnList = new ArrayList<Object>();
    private boolean isMove;

    private boolean isMove1;

    private boolean isButtonClick = true;
    String whid = "";

    String wmsTallyingGoodsCreateType;
    String SI_WMSConfig;
    String Barcode_WMSConfig;
    String TallyingGoods_WMSConfig;

    int tag;
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    String companyid;

    public static AOGMakeActivity activity;

    @Override
    public void onClick(View v) {
        Intent go = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_scan:
                go = new Intent(this, MipcaActivityCapture.class);
                go.putExtra("morevalue", 1);
                // Request code 99 identifies the scan result in onActivityResult.
                startActivityForResult(go, 99);
                break;
            case R.id.lr_myGetNums:
                setOnClick(3, v);
                break;
            case R.id.title_sure:
                // The singleton needs this activity as its context before the request; its result
                // comes back through WmsAddUserSucess.
                AddWmsPackageUserUtils.getInstance().getContext(AOGMakeActivity.this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(2, packListModle);
                break;
            case R.id.tv_dGetNums:
                setOnClick(1, null);
                break;
            case R.id.tv_yGetNums:
                setOnClick(2, null);
                break;
            case R.id.img_more_bottom:
                btnList.clear();
                // The more-menu differs by tag: tag 1 may offer sync, while tag 2 adds last print
                // and batch print.
                if (tag == 1) {
                    // The sync entry is hidden when the create type is "1" and for the two listed
                    // tenant ids.
                    if (!StringUtil.isSame(wmsTallyingGoodsCreateType, "1") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "42006")
                            && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "5022")) {
                        btnList.add("同步入库数");
                    }
                    btnList.add("异常反馈");
                    // The put-on-shelf notice is offered only when isVisibleGrounding is set and
                    // the tenant matches.
                    if (isVisibleGrounding && StringUtil.isSame(mUser.rentid, "90203")) {
                        btnList.add("上架通知");
                    }

                } else if (tag == 2) {
                    btnList.add("异常反馈");
                    btnList.add("上次打印");
                    btnList.add("批量打印");
                    if (isVisibleGrounding && StringUtil.isSame(mUser.rentid, "90203")) {
                        btnList.add("上架通知");
                    }
                }
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {

                        // Dispatches on the label text, so each case string must match the literal
                        // added to btnList above exactly.
                        switch (btnList.get(position).toString()) {
                            case "批量打印":
                                getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll();
                                break;
                            case "同步入库数":
                                // The cancel button is labelled "是" and the confirm button "否", so
                                // the sync runs from the cancel listener, and confirm only closes
                                // the dialog.
                                new SweetAlertDialog(AOGMakeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("您正在操作同步入库数，是否继续？").setCancelText("是")
                                        .setConfirmText("否").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        getTallyingGoodsTaskActionScanAllUnScanProducts(1);
                                        sDialog.dismiss();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                                break;
                            case "上次打印":
                                // The last printed list is stored per user under userid +
                                // "isAOGLastPrint". A missing or empty list shows a toast instead
                                // of opening a print screen.
                                List<Produce> listP = new Gson().fromJson(sp.getString(mUser.userid + "isAOGLastPrint"), new TypeToken<List<Produce>>() {
                                }.getType());
                                if (listP == null || listP.size() == 0) {
                                    ToastUtil.showmToast(AOGMakeActivity.this, "上次没有打印数据！");
                                } else {
                                    Intent goPrint;
                                    // These tenant ids use the TSC print screen; all others use
                                    // the generic wifi print screen. Both get the same data and
                                    // print type.
                                    if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                                        goPrint = new Intent(AOGMakeActivity.this, TSC_WifiPrintsActivity.class);
                                        goPrint.putExtra("TYPE_PRINT", "TYPE_PROD");
                                        goPrint.putExtra("data", (Serializable) listP);
                                        // The shared "isAOGLastPrint" flag is set before the print
                                        // screen starts, so it is already there when that screen
                                        // opens.
                                        AppContext.getInstance().put("isAOGLastPrint", true);
                                        startActivity(goPrint);
                                    } else {
                                        goPrint = new Intent(AOGMakeActivity.this, WifiPrintsActivity.class);
                                        goPrint.putExtra("data", (Serializable) listP);
                                        goPrint.putExtra("TYPE_PRINT", "TYPE_PROD");
                                        AppContext.getInstance().put("isAOGLastPrint", true);
                                        startActivity(goPrint);
                                    }
                                }
                                break;
                            case "异常反馈":
                                // Abnormal feedback shares the isButtonClick guard with the
                                // make-ok button, so a second tap while a request runs only shows
                                // the loading dialog.
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    getTallyingGoodsTaskActionAbnormalFeedback();
                                } else {
                                    showLoadDialog();
                                }
                                break;
                            case "上架通知":
                                // The same drag guard and split-first order as the tv_grounding
                                // case below.
                                if (!isMove1) {
                                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                            @Override
                                            public void sucess(ReturnValue returnValue) {
                                                getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                                            }

                                            @Override
                                            public void failue(ReturnValue returnValue) {

                                            }
                                        });
                                    } else {
                                        getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                                    }
                                } else {
                                    isMove1 = false;
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.tv_taskIn:
                getTallyingGoodsTaskActionScanAllUnScanProducts(2);
                break;
            case R.id.tv_makeOk:
                if (isButtonClick) {
                    // Cleared before any branch runs; each path below has to set it back to true,
                    // or later taps only show the loading dialog.
                    isButtonClick = false;

                    // The same button serves three steps, chosen by its current text: "上架" (put on
                    // shelf), "开始清点" (start counting), or anything else, which completes the task.
                    if (StringUtil.isSame(tv_makeOk.getText().toString(), "上架")) {
                        // With create type "1" the split-part request must succeed before the
                        // put-on-shelf quantity check. On failure only the button is re-enabled.
                        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                            aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                @Override
                                public void sucess(ReturnValue returnValue) {
                                    isButtonClick = true;
                                    getTallyingGoodsTaskActionBeforePutOnShelfQty();
                                }

                                @Override
                                public void failue(ReturnValue returnValue) {
                                    isButtonClick = true;
                                }
                            });
                        } else {
                            getTallyingGoodsTaskActionBeforePutOnShelfQty();
                        }
                    } else if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        getTaskActionUpdateTaskState();
                    } else {
                        // With create type "1", completion goes split parts, then validate, then
                        // complete-and-split, each step starting from the previous step's success
                        // callback. Only the final success closes the screen.
                        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                            aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                @Override
                                public void sucess(ReturnValue returnValue) {
                                    getTallyingGoodsTaskActionBeforeCompletionValidate(new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                        @Override
                                        public void sucess(ReturnValue returnValue) {
                                            isButtonClick = true;
                                            new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                                @Override
                                                public void sucess(ReturnValue returnValue) {
                                                    isButtonClick = true;
                                                    finish();
                                                }

                                                @Override
                                                public void failue(ReturnValue returnValue) {
                                                    isButtonClick = true;
                                                }
                                            });
                                        }

                                        @Override
                                        public void failue(ReturnValue returnValue) {
                                            isButtonClick = true;
                                            // State 2 offers abnormal feedback (tag 3) or syncing
                                            // to the reference bill (tag 4). State 3 offers
                                            // creating a barcode task (tag 0) or completing and
                                            // splitting (tag 1). Any other state only re-enables
                                            // the button.
                                            if (returnValue != null && returnValue.State == 2) {
                                                aogMakePresenter.makeOkDialog(AOGMakeActivity.this, new AOGMakeCallback.IMakeOkDialogCallback() {
                                                    @Override
                                                    public void sucessTag(int tag) {
                                                        switch (tag) {
                                                            case 3:
                                                                // isButtonClick was set back to true just before the
                                                                // dialog opened, so this waits only if another
                                                                // action started while the dialog was open.
                                                                if (!isButtonClick) {
                                                                    showLoadDialog();
                                                                } else {
                                                                    isButtonClick = false;
                                                                    getTallyingGoodsTaskActionAbnormalFeedback();
                                                                }
                                                                break;
                                                            case 4:
                                                                if (!isButtonClick) {
                                                                    showLoadDialog();
                                                                } else {
                                                                    isButtonClick = false;
                                                                    getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill();
                                                                }
                                                                break;

                                                        }
                                                    }
                                                });
                                            } else if (returnValue != null && returnValue.State == 3) {
                                                aogMakePresenter.makeOkDialog(AOGMakeActivity.this, SI_WMSConfig, Barcode_WMSConfig, TallyingGoods_WMSConfig, new AOGMakeCallback.IMakeOkDialogCallback() {
                                                    @Override
                                                    public void sucessTag(int tag) {
                                                        switch (tag) {
                                                            case 0:
                                                                getTallyingGoodsTaskActionCreateBarcodeTask(3);
                                                                break;
                                                            case 1:
                                                                new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                                                    @Override
                                                                    public void sucess(ReturnValue returnValue) {
                                                                        isButtonClick = true;
                                                                        finish();
                                                                    }

                                                                    @Override
                                                                    public void failue(ReturnValue returnValue) {
                                                                        isButtonClick = true;
                                                                    }
                                                                });
                                                                break;
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void failue(ReturnValue returnValue) {
                                    isButtonClick = true;
                                }
                            });
                        } else {
                            // Without splitting, validation runs with no callback, so the
                            // complete-and-split chain above is not started from here.
                            getTallyingGoodsTaskActionBeforeCompletionValidate(null);
                        }
                    }
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.tv_grounding:
                // When isMove1 is set, the tap only clears the flag. This mirrors the "上架通知" menu
                // entry, which shares this logic.
                if (!isMove1) {
                    // With create type "1", the split-part request must succeed first. On failure
                    // nothing happens, and no error is shown here.
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {

                            }
                        });
                    } else {
                        getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                    }
                } else {
                    isMove1 = false;
                }
                break;
            case R.id.tv_print:
                // When isMove is set, the tap only clears the flag and does not print.
                if (!isMove) {
                    // Print is greyed out and disabled until a request answers. The failure paths
                    // restore the blue background and enable it again.
                    tv_print.setEnabled(false);
                    tv_print.setBackgroundResource(R.drawable.textround_yuan_cccccc);
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                getTallyingGoodsTaskActionCreateBarcodeTask(2);
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                            }
                        });
                    } else if (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {//按公司生拼件条码
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTaskByCompany(AOGMakeActivity.this, packListModle.companyid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                isButtonClick = true;
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                                aogPrints.clear();

                                if (returnValue != null) {
                                    final List dtBarcodeDetails = returnValue.getDataTableFieldValue("dtBarcodeDetail");
                                    String barcodeTaskId = returnValue.getDataFieldValue("barcodeTaskId");
                                    String hasTaskUser = returnValue.getDataFieldValue("hasTaskUser");
                                    String barcodeUserName = returnValue.getDataFieldValue("barcodeUserName");
                                    // A null or empty detail table only shows a toast; nothing is
                                    // printed and aogPrints stays cleared.
                                    if (dtBarcodeDetails == null || dtBarcodeDetails.size() == 0) {
                                        ToastUtil.showToast("未获取到任何可打印数据！");
                                    } else {
                                        // hasTaskUser and barcodeTaskId are comma-separated lists;
                                        // only the first hasTaskUser entry decides. For example,
                                        // "0,1" asks for a user before printing, and "1,0" prints
                                        // straight away.
                                        String[] tasks = hasTaskUser.split(",");
                                        final String[] barcodeTaskIds = barcodeTaskId.split(",");
                                        barcodeUserName.split(",");
                                        if (tasks != null && tasks.length > 0 && StringUtil.isSame(tasks[0], "0")) {
                                            setNullManDialog(new SetNullManSucess() {
                                                @Override
                                                public void sucess(final String userId, final String userName) {
                                                    // Empty ids are skipped. setPrintEnd runs only from
                                                    // the success callback of the last index. For ids
                                                    // "a,b,c" it runs when "c" is received, whether or
                                                    // not "a" and "b" have answered yet.
                                                    for (int i = 0; barcodeTaskIds != null && i < barcodeTaskIds.length; i++) {
                                                        if (!StringUtil.isEmpty(barcodeTaskIds[i])) {
                                                            final int finalI = i;
                                                            taskActionRecieveTask(userId, userName, barcodeTaskIds[i], new SetTask() {
                                                                @Override
                                                                public void sucess() {
                                                                    if (finalI == barcodeTaskIds.length - 1) {
                                                                        // tag here is the activity field, not a callback
                                                                        // parameter, so the current list tab is passed
                                                                        // through.
                                                                        setPrintEnd(tag, dtBarcodeDetails, userName);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);
                                        }
                                    }

                                } else {
                                    // A null response also clears the shared "aogPrints" entry,
                                    // matching the failure path below.
                                    ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
                                    AppContext.getInstance().put("aogPrints", null);
                                }
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {
                                isButtonClick = true;
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);

                                aogPrints.clear();
                                AppContext.getInstance().put("aogPrints", null);
                            }
                        });
                    } else {
                        getTallyingGoodsTaskActionCreateBarcodeTask(2);
                    }
                } else {
                    isMove = false;
                }
                break;
            case R.id.tv_whidSelect: {
                // Warehouse picker. A null selection is ignored; otherwise the name is shown, whid
                // is stored and the list reloads for that warehouse.
                SelectPicPopupWindow selectOutWhPopupWindow = new SelectPicPopupWindow(AOGMakeActivity.this, 1, mUser.rentid, mUser.chainid, mUser.userid, mUser.userToken, loadDialog, new PopupSelectPositionObjecResult() {
                    @Override
                    public void sucess(Map<String, String> position) {
                        if (position != null) {
                            tv_whidSelect.setText(position.get("whName"));
                            whid = position.get("whid");
                            onRefresh();
                        }

                    }

                    @Override
                    public void failue() {

                    }
                });
                selectOutWhPopupWindow.showAtLocation(tv_whidSelect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            case R.id.tv_yetFinishDocnos:
                // Opens progress for this task with request code 202. The extras come from
                // packListModle, so it must be set before this is tapped.
                go = new Intent(AOGMakeActivity.this, LookProgressActivity.class);
                go.putExtra("companyId", packListModle.companyid);
                go.putExtra("taskId", packListModle.taskId);
                go.putExtra("packType", packListModle.packType);
                go.putExtra("taskreceiverid", packListModle.taskreceiverid);
                go.putExtra("pag", 2);
                startActivityForResult(go, 202);
                break;
        }
        // The only cases that build an Intent (scan and finished-documents) already start it for a
        // result, so they are excluded here to keep the same screen from starting twice.
        if (go != null && v.getId() != R.id.img_scan && v.getId() != R.id.tv_yetFinishDocnos)
            startActivity(go);
    }

    /**
     * Called after one barcode task has been received, so printing can wait for the receive.
     */
    public interface SetTask {
        void sucess();
    }

    /**
     * Delivers the user picked when a barcode task has no assignee yet.
     */
    public interface SetNullManSucess {
        void sucess(String userId, String userName);
    }
}
