package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdatePresenter;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    public static PackListInfoUpdateActivity activity;
    Dialog dialogDocnoAdd;
    EditText et_code;
    int isPackTag;
    TextView tv_stopOrStart,tv_packNumAdd;
    PackListModle packListModle;
    WifiPrintModle wifiPrintModle;
    TextView tv_pcPrintName,tv_printGuiGe_pc,tv_printGuiGe_pc_docno,tv_checkPrint;
    SharedPreferencesHelper sp;
    String wmsPackageCollaborationMode,wmsTaskMode,wmsIsAppointPacker;
    PackListInfoUpdatePresenter packListInfoUpdatePresenter;

    private boolean isButtonClick = true;//暂停和开始按钮的点击

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 99) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (code != null) {
                // Scanning is refused for pack modes 0 and 2 unless both the appoint-packer and
                // task-mode settings are "1". Any other combination only shows the toast.
                if ((isPackTag == 0 || isPackTag == 2) && (!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1"))) {
                    ToastUtil.showToast("任务人或者打包员不能扫码！");
                } else {
                    et_code.setText(code);//往文本框添加数据

                    // The scanned code is written into the input box first, then handed on with
                    // the package count and raw code.
                    setScanDatas(code, pkNums, originalCode, null, 1, true);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 221) && (resultCode == RESULT_OK)) {//接收扫到二维码
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                // The decoded payload must split on "@" into exactly two parts. Only the first
                // part is passed on, and any other shape is dropped without a message.
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    // Request codes 221, 222 and 223 map to user kinds 1, 2 and 3 for the same
                    // lookup.
                    getUserActionGetUsersSucess(1, str[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 222) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    getUserActionGetUsersSucess(2, str[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 223) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    getUserActionGetUsersSucess(3, str[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 299) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            // The "a=xb" check ignores case. Dashes are removed, then the value after "c=" is kept
            // up to the first "&". For example, "x?a=xb&c=12-34&d=5" becomes "1234".
            if (code != null && code.toLowerCase().contains("a=xb")) {
                code = code.replace("-", "");
                code = code.substring(code.indexOf("c=") + 2);
                // The cut happens only when "&" is found after the first character.
                if (code.indexOf("&") > 0) {
                    code = code.substring(0, code.indexOf("&"));
                }
            }

            if (code != null) {
                tv_packNumAdd.setText(code);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 100) {
            // Returning from printer setup first lets the print connection utility resume, then
            // reloads the print settings shown on screen.
            BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
            setPrintSetDatas();
        } else if (requestCode == 105) {
            // An empty stored TSC printer list is skipped entirely.
            if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                Gson gson = new Gson();
                List<WifiPrintModle> datas = gson.fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
                if (datas != null && datas.size() != 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        // If several stored printers are marked selected, the last one in the list
                        // wins.
                        if (datas.get(i).isSelect) {
                            wifiPrintModle = datas.get(i);
                            tv_checkPrint.setText("TSC:" + StringUtil.parseEmpty(wifiPrintModle.name));
                        }
                    }
                }
            }
        } else if (requestCode == 111) {//返回接收
            setPrintSetDatas();
        } else if (requestCode == 119) {//返回接收
            BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        } else if (requestCode == 199 && resultCode == 3) {
            getPackageActionGetUndoPackBillDetails(0);
        } else if (requestCode == 198 && resultCode == 11) {
            getPackageActionGetUndoPackBillDetails(0);
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            //pc 打印机
            String pcPrintMac = data.getStringExtra("mac");
            String pcPrintMacXid = data.getStringExtra("mac_xid");
            String pcPrintMacRemark = data.getStringExtra("remark");
            if (!StringUtil.isEmpty(pcPrintMac) && tv_pcPrintName != null) {
                // The remark is shown when present, otherwise the MAC.
                tv_pcPrintName.setText(StringUtil.isEmpty(pcPrintMacRemark) ? pcPrintMac : pcPrintMacRemark);
                if (sp != null) {
                    sp.putString("PRINTPCMAC", pcPrintMac);
                    sp.putString("PRINTPCMACXID", pcPrintMacXid);
                    sp.putString("PRINTPCMACREMARK", pcPrintMacRemark);
                }

            }
        } else if (requestCode == 900 && resultCode == RESULT_OK && data != null) {
            //pc 打印机
            String pcPrintMac = data.getStringExtra("mac");
            String pcPrintMacXid = data.getStringExtra("mac_xid");
            String pcPrintMacRemark = data.getStringExtra("remark");
            if (!StringUtil.isEmpty(pcPrintMac) && packListInfoUpdatePresenter.tv_pcPrintName != null) {
                packListInfoUpdatePresenter.tv_pcPrintName.setText(StringUtil.isEmpty(pcPrintMacRemark) ? pcPrintMac : pcPrintMacRemark);
                if (sp != null) {
                    sp.putString("PRINTPCMAC", pcPrintMac);
                    sp.putString("PRINTPCMACXID", pcPrintMacXid);
                    sp.putString("PRINTPCMACREMARK", pcPrintMacRemark);
                }

            }
        } else if (requestCode == 889 && resultCode == RESULT_OK && data != null) {
            //pc 打印样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            if (tv_printGuiGe_pc != null) {
                tv_printGuiGe_pc.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINTPCSTYLEID", rdlcid);
                    sp.putString("PRINTPCSTYLENAME", rdlcName);
                }

            }
        } else if (requestCode == 890 && resultCode == RESULT_OK && data != null) {
            //pc 单据样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            if (tv_printGuiGe_pc_docno != null) {
                tv_printGuiGe_pc_docno.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINTPCSTYLEDOCNOID", rdlcid);
                    sp.putString("PRINTPCSTYLEDOCNONAME", rdlcName);
                }

            }
        } else if (requestCode == 901 && resultCode == RESULT_OK && data != null) {
            //pc 单据样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");

            if (packListInfoUpdatePresenter.tv_printGuiGe_pc_docno != null) {
                packListInfoUpdatePresenter.tv_printGuiGe_pc_docno.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINT_PC_BILL_STYLE_ID", rdlcid);
                    sp.putString("PRINT_PC_BILL_STYLE_NAME", rdlcName);
                }

            }
        }
    }

    /**
     * Handles the server reply to pausing or starting a task. A stopState of "1" means pause, and
     * any other value means start.
     */
    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState;

        public GetTaskActionStopOrStartUserTask(Context context, String stopState) {
            super(context);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The button flag is reset on both success and failure, so the pause/start button can
            // be pressed again.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
                if (StringUtil.isSame(stopState, "1")) {
                    MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "grounding_task_pause", UmengparameterUtils.setParameter());
                    // Only for tenant "50149": the ids of paused tasks are kept per user in
                    // preferences under userid + "PickList_stopOrStart".
                    if (StringUtil.isSame(mUser.rentid, "50149")) {
                        List<String> strings = null;
                        Gson gson = new Gson();
                        if (!"".equals(sp.getString(mUser.userid + "PickList_stopOrStart"))) {
                            strings = gson.fromJson(sp.getString(mUser.userid + "PickList_stopOrStart"), new TypeToken<List<String>>() {
                            }.getType());

                            // The task id is appended without checking for an existing entry, so
                            // pausing twice stores it twice. If the stored JSON parses to null,
                            // nothing is added.
                            if (strings != null) {
                                strings.add(packListModle.taskId);
                            }
                        } else {
                            strings = new ArrayList<>();
                            strings.add(packListModle.taskId);
                        }
                        String dataLogs = gson.toJson(strings);
                        sp.putString(mUser.userid + "PickList_stopOrStart", dataLogs);
                    }

                    // A successful pause closes the screen. A successful start keeps it open and
                    // switches the button back to "pause".
                    finish();
                } else {
                    MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "grounding_task_start", UmengparameterUtils.setParameter());
                    tv_stopOrStart.setText("暂停任务");
                    tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                    tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    if (StringUtil.isSame(mUser.rentid, "50149")) {
                        List<String> strings = null;
                        Gson gson = new Gson();
                        if (!"".equals(sp.getString(mUser.userid + "PickList_stopOrStart"))) {
                            strings = gson.fromJson(sp.getString(mUser.userid + "PickList_stopOrStart"), new TypeToken<List<String>>() {
                            }.getType());
                            // On start, entries matching this task id are removed from the stored
                            // list.
                            for (int i = 0; i < strings.size(); i++) {
                                if (StringUtil.isSame(strings.get(i), packListModle.taskId)) {
                                    strings.remove(i);
                                }
                            }
                        }
                        String dataLogs = gson.toJson(strings);
                        sp.putString(mUser.userid + "PickList_stopOrStart", dataLogs);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));

            }
        }
    }

    /**
     * Handles completion of split packaging. On success the request is logged under an action name
     * that depends on the collaboration mode.
     */
    private class GetPackageActionCompleteSplitPackageAdd extends DefaultHttpCallback {
        Paramats request;

        public GetPackageActionCompleteSplitPackageAdd(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            // The bill is marked state "4" even when the reply cannot be parsed. The pack counts
            // are then reloaded.
            packListModle.examineState = "4";
            getPackageActionGetPackBillDetailCount();
            String data = GsonUtil.converToJson(request);
            if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                addLogMsg("PackageAction.CompleteAllPackageForBillDocnos", data, returnValue);
            } else {
                addLogMsg("PackageAction.CompleteSplitPackage", data, returnValue);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }

        }
    }


    private class GetPackageActionValidateAppendPackage extends DefaultHttpCallback {

        public GetPackageActionValidateAppendPackage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);

            if (value != null) {
                // The append result is read from the "dt" table, and only the first row is used.
                List<Map<String, Object>> maps = value.getDataTableFieldValue("dt");

                if (maps != null && maps.size() != 0) {
                    String id = "";
                    // A missing packageid leaves the id empty, and completion is still requested
                    // with it.
                    if (maps.get(0).get("packageid") != null) {
                        id = (maps.get(0).get("packageid").toString());
                    }

                    getPackageActionCompleteSplitPackageAdd(id);

                    // After completion is requested, the task's user list is refreshed.
                    getTaskActionGetPackageTaskUsersByTaskId(packListModle.taskId, null);

                    // The dialog is dismissed only while it is showing and the activity is not
                    // finishing.
                    if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                        dialogDocnoAdd.dismiss();
                    }
                } else {
                    com.synetec.handscanner.util.ToastUtil.showmToast(PackListInfoUpdateActivity.this, "未获取到追加的箱包信息！");
                }
            } else {
                com.synetec.handscanner.util.ToastUtil.showmToast(PackListInfoUpdateActivity.this, "未获取到追加的箱包信息！");
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                com.synetec.handscanner.util.ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * The screen closes whether saving the packages succeeds or fails.
     */
    private class GetPackageActionSetPackages extends DefaultHttpCallback {

        public GetPackageActionSetPackages(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            PackListInfoUpdateActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();

            PackListInfoUpdateActivity.this.finish();
        }
    }

}
