package com.synetec.handscannerupdate.market.pack_update.activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pack detail screen. The nested callbacks below handle each server reply for this pack and update
 * the shared fields, the adapter and the tv_canGet label.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    String packageId = "";
    String packagecode = "";
    PackListModle packListModle;
    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    boolean isOutTime;
    PackListInfoUpdateModle packListInfoUpdateModle;
    public static PackListInfoUpdateActivity activity;
    CheckBox ckCheckPrint,ckCheckYoke;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    String wmsPackageCollaborationMode;
    boolean isClickSearch;//区分查单是谁点击的
    TextView tv_canGet;
    List<PackListInfoModle> listReturns=new ArrayList<>();
    List<PackListInfoModle> canGetList;//可领取的单子
    SharedPreferencesHelper sp;
    String packageYetIds = "";
    String state;
    private boolean isButtonClick = true;



    /**
     * Loads the documents for this pack. isClickSearch is stored per request, so a background
     * refresh never opens the document dialog.
     */
    private class GetPackageActionGetPackageTask extends DefaultHttpCallback {
        boolean isClickSearch;
        public GetPackageActionGetPackageTask(Context context, boolean isClickSearch) {
            super(context);
            this.isClickSearch = isClickSearch;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isOutTime = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts == null) {
                    dts = new ArrayList<>();
                }
                // Server rows carry refbilldocno and id. Copying them into docno and taskid gives
                // them the same fields as the local entries appended below.
                for (int i = 0; i < dts.size(); i++) {
                    dts.get(i).docno = dts.get(i).refbilldocno;
                    dts.get(i).taskid = dts.get(i).id;
                }
                // Java split on an empty docnos string yields one blank element, so one empty
                // entry is still appended. For example, "A,B" gives 2 entries.
                String[] docnos = packListModle.docnos.split(",");
                // The claim label is toggled only for users who are not the task receiver; for the
                // receiver it is left as it was. For example, with 2 local docnos and 3 server
                // rows, 2 < 3 shows tv_canGet.
                if (!StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    if (docnos.length < dts.size()) {
                        tv_canGet.setVisibility(View.VISIBLE);
                    } else {
                        tv_canGet.setVisibility(View.GONE);
                    }
                }
                // Every document number already held by this pack is added as a bare entry, so the
                // list covers local documents even when the server returns none.
                for (int i = 0; i < docnos.length; i++) {
                    PackListInfoModle packList = new PackListInfoModle();
                    packList.docno = docnos[i];
                    dts.add(packList);
                }
                // The merged list is only empty when both the server rows and the split produce
                // nothing.
                if (dts.size() != 0) {
                    ListUtils.removeSamePackListInfoModle(dts);
                    // The dialog is shown only for a user-started search. Otherwise this reply
                    // only affects tv_canGet.
                    if (isClickSearch) {
                        showDocnoDialog(dts);
                    }
                } else {
                    ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有查到任何单据！");
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
                if(!StringUtil.isSame(mUser.userid,packListModle.taskreceiverid)) {
                    tv_canGet.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (message != null) {
                ToastUtil.showToast(message.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // State 99 marks a login timeout. Any other failure clears isOutTime, so it always
            // reflects the latest reply.
            if (message != null && message.State == 99) {//登录超时
                isOutTime = true;
            } else {
                isOutTime = false;
            }
            if(!StringUtil.isSame(mUser.userid,packListModle.taskreceiverid)) {
                tv_canGet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up tasks the user can claim. canGetList is replaced only when the result is non-empty,
     * so an empty reply hides the label but keeps the earlier list.
     */
    private class GetTaskActionGetPackageSameTask extends DefaultHttpCallback {

        public GetTaskActionGetPackageSameTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isOutTime = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts != null && dts.size() != 0) {
                    for (int i = 0; i < dts.size(); i++) {
                        dts.get(i).docno = dts.get(i).refbilldocno;
                    }
                    tv_canGet.setVisibility(View.VISIBLE);
                    canGetList = dts;
                } else {
                    tv_canGet.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
                tv_canGet.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message.State == 99) {//登录超时
                isOutTime = true;
            } else {
                isOutTime = false;
            }
            tv_canGet.setVisibility(View.GONE);
        }
    }

    /**
     * tag is passed through to setPrintXB unchanged. Printing starts only when dtPack has rows; an
     * empty table ends with no message.
     */
    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {
        int tag;
        public PackageActionGetPacksPrintInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            List<Map<String, Object>> dts = returnValue != null ? returnValue.getDataTableFieldValue("dtPack") : null;
            if (returnValue != null) {
                if (dts != null && dts.size() != 0) {
                    setPrintXB(tag,dts);
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(message.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Loads the parts that can be returned from one package. The id and code are kept per request
     * so the return dialog gets the package this call was made for, even if the activity fields
     * change meanwhile.
     */
    private class GetPackageActionGetPackReturnProds extends DefaultHttpCallback {
        String packageId, packagecode;
        public GetPackageActionGetPackReturnProds(Context context, String packageId, String packagecode) {
            super(context);
            this.packageId = packageId;
            this.packagecode = packagecode;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts == null || dts.size() == 0) {
                    ToastUtil.showToast("没有可退货的配件哦！");
                } else {

                    // Rows are remapped so the return dialog reads them under its own names:
                    // prodid becomes id, docno becomes refbillcode, and backqtys becomes qty.
                    for (int i = 0; i < dts.size(); i++) {
                        dts.get(i).id=dts.get(i).prodid;
                        dts.get(i).refbillcode = dts.get(i).docno;
                        dts.get(i).qty = dts.get(i).backqtys;
                    }
                    showReturnDialog(2, dts, packageId, packagecode, "");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * On success the pack is marked with type and examine state "3" locally, with no reload.
     * setPackType runs before the adapter is given the new type and redrawn.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                packListModle.packType = "3";
                packListModle.examineState = "3";

                setPackType();
                packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
                packListInfoUpdateAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Completes or splits the pack. The request and the selected package ids and codes are kept so
     * the reply can log the request and build the return list from them.
     */
    private class GetPackageActionCompleteSplitPackage extends DefaultHttpCallback {
        Paramats request;
        String selectPackageIds;
        String selectPackageCodes;
        List<PackListInfoModle> collaboratorUsers;
        List<PackListInfoModle> users;

        public GetPackageActionCompleteSplitPackage(Context context, Paramats request, String selectPackageIds, String selectPackageCodes, List<PackListInfoModle> collaboratorUsers,
                                                    List<PackListInfoModle> users) {
            super(context);
            this.request = request;
            this.selectPackageIds = selectPackageIds;
            this.selectPackageCodes = selectPackageCodes;
            this.collaboratorUsers = collaboratorUsers;
            this.users = users;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());
            // The finish button is re-enabled on both success and failure, so one reply always
            // unlocks it.
            isButtonClick = true;
            // listReturns is cleared on both outcomes, so packages from an earlier completion
            // never reach the return prompt.
            listReturns.clear();
            if (returnValue != null) {
                packageId = "";
                packageYetIds = returnValue.getDataFieldValue("packageIds");
                String packageCodes = returnValue.getDataFieldValue("packageCodes");
                String isconfirmreturns = returnValue.getDataFieldValue("isconfirmreturns");
                packListModle.examineState = "4";
                //打印拆单或完成
                if (ckCheckPrint.isChecked()) {
                    // "PC" sends the job to the PC printer with the ids the server returned. Any
                    // other setting prints through PackageActionGetPacksPrintInfo with tag 1. When
                    // printing is unchecked, the detail counts are reloaded instead.
                    if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                        BillsAndWifiPrintModel printModel = new BillsAndWifiPrintModel();
                        printModel.getPrintActionPrinterForApp(PackListInfoUpdateActivity.this, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID"), AppContext.getInstance().getUserBean().logintoken, packageYetIds, "TPackage", "", "", StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEID")),new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
                            @Override
                            public void sucess() {
                                // After a PC print succeeds, isPrintIn is set and the two packing
                                // screens are closed. A print failure changes nothing.
                                AppContext.getInstance().put("isPrintIn", "true");
                                FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    } else {
                        PackageActionGetPacksPrintInfo(1);
                    }
                } else {
                    getPackageActionGetPackBillDetailCount();
                }
                // The return list holds the server's package ids first, then the user's selected
                // ones. Each pkName comes from the code at the same index, so each id string and
                // its code string must line up position by position. For example, "11,12" with
                // "P1,P2" gives (11,P1) and (12,P2).
                if(StringUtil.isSame(isconfirmreturns,"1")){//是否显示已打包的配件可退货
                    if (!StringUtil.isEmpty(packageYetIds)) {
                        String[] packageYetIdStr = packageYetIds.split(",");
                        String[] packageYetCode = packageCodes.split(",");
                        if (packageYetIdStr != null && packageYetIdStr.length > 0) {
                            for (int i = 0; i < packageYetIdStr.length; i++) {
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.pkId = packageYetIdStr[i];
                                if (packageYetCode[i] != null) {
                                    packListInfoModle.pkName = packageYetCode[i];
                                }
                                listReturns.add(packListInfoModle);
                            }
                        }
                    }
                    if (!StringUtil.isEmpty(selectPackageIds)) {
                        String[] packageIdStr = selectPackageIds.split(",");
                        String[] codes = selectPackageCodes.split(",");
                        if (packageIdStr != null && packageIdStr.length > 0) {
                            for (int i = 0; i < packageIdStr.length; i++) {
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.pkId = packageIdStr[i];
                                if (codes[i] != null) {
                                    packListInfoModle.pkName = codes[i];
                                }
                                listReturns.add(packListInfoModle);
                            }
                        }
                    }
                    // The return prompt appears only if at least one package id was collected.
                    if (listReturns.size() > 0) {
                        showYetPackIsReturn();
                    }
                }
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }

            // Logging and getPackageActionSetPackages run even when returnValue is null, after the
            // success branch. The log name depends on whether wmsPackageCollaborationMode is "1".
            String json = GsonUtil.converToJson(request);
            if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                addLogMsg("PackageAction.CompleteAllPackageForBillDocnos", json, returnValue);
            } else {
                addLogMsg("PackageAction.CompleteSplitPackage", json, returnValue);
            }
            getPackageActionSetPackages(collaboratorUsers, users);

            // The automatic box-nailing task is named from this pack's docnos.
            if (ckCheckYoke.isChecked()) {//完成后自动订钉箱
                packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(PackListInfoUpdateActivity.this, "钉箱任务:" + packListModle.docnos, null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            listReturns.clear();
            isButtonClick = true;
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * After returns are processed, the reload depends on the pack. State "3" goes to tab 5 with
     * done details. If the current user is the receiver, it goes to tab 3 with done details.
     * Otherwise it goes to tab 2 with in-progress details.
     */
    private class GetPackageActionCompletePackReturnProds extends DefaultHttpCallback {
        public GetPackageActionCompletePackReturnProds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast("处理完成");
                if (StringUtil.isSame(packListModle.state, "3")) {
                    packListInfoUpdateAdapter.getTopParamt(5);
                    getPackageActionGetDonePackBillDetails("0", 1);
                } else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
                    packListInfoUpdateAdapter.getTopParamt(3);
                    getPackageActionGetDonePackBillDetails("0", 1);
                } else {
                    packListInfoUpdateAdapter.getTopParamt(2);
                    getPackageActionGetIndoPackBillDetails();
                }

            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }


}
