/*
 * Drives the dialogs of a warehouse pick screen and keeps scanned pick progress for each user.
 * Each dialog is built, shown and wired here, and its button handlers pass user input to
 * GodownUpdateModel, whose callbacks are relayed to the caller's callback objects. The dialogs
 * share fields. A scan result handed to setScanData reaches whichever code-entry dialog opened
 * last. The shelf-edit dialogs keep their working row in goDownUpdateModleMultibit and a restore
 * copy in mListT, which setMultibitScanStkid and the confirm and cancel handlers read. Scanned
 * pick quantities are held in mListScanSp and saved to shared preferences as JSON under a key made
 * from the user id, the chain id and "SP".
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.EditMultibitAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateSPBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps state across several dialogs and later scan results. The Context passed in is
 * cast to Activity or BaseActivity throughout, so callers must pass such an activity.
 */
public class GodownUpdatePresenter {
    GodownUpdateModel godownUpdateModel = new GodownUpdateModel();
    SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.getInstance());
    /**
     * Row whose shelf list the shelf-edit dialogs and setMultibitScanStkid change; it is set when
     * either of those dialogs opens.
     */
    GoDownUpdateModle goDownUpdateModleMultibit;
    /**
     * Code-entry dialog of showcodePlateDialog or getTaskByTagPresenter, whichever opened last;
     * setScanData closes it on success.
     */
    public Dialog dialogTagname;
    EditText et_tagname;
    /**
     * Record id for code-plate checks; setScanData with type 1 does nothing while it is empty.
     */
    public String midTagname;
    public EditText et_topSearchMultibit;
    public Dialog dialogHandleMultibit;
    EditMultibitAdapter editMultibitAdapter;
    /**
     * Kept as a field across calls. When the bill has no delivery area name, it is reset to an
     * empty id as the dialog opens.
     */
    String deliveryareaId = "";
    /**
     * Callback given to showcodePlateDialog, kept so that scan results arriving later through
     * setScanData can still be reported.
     */
    GodownUpdateCallback.ISetTagNameCallback iSetTagNameCallback;
    /**
     * Id of the row open in the edit-in-stkid dialog; it is cleared to an empty string when that
     * dialog is cancelled.
     */
    public String editInStkidProdDetaild;
    /**
     * Last shelf chosen, set either by a type 1 shelf entry in setMultibitScanStkid or by
     * confirming the edit-in-stkid dialog.
     */
    public String editInStkid;
    public Dialog dialogHandleEditInStkid;
    public EditText et_topSearchEditInStkid;
    /**
     * Set to false each time the edit-in-stkid dialog opens.
     */
    public boolean editInStkidIsFinish;
    /**
     * Work area, tag name and bill id of the task found by getTaskByTagPresenter, sent with every
     * area verification.
     */
    public String workareaid;
    public String tagname;
    public String billid;


    /**
     * Opens a full-screen dialog for choosing the bill's delivery area. The name shown and
     * deliveryareaId start from the bill; tapping the name replaces both from a server list, and
     * OK submits them. The id is kept in the field rather than read from a view, so it must change
     * together with the label text, as the picker does.
     */
    public void showDeliveryAreaDialog(final Context context, final GetStockOutAndInList getStockOutAndInList, final GodownUpdateCallback.ISetDeliveryAreaCallback iSetDeliveryAreaCallback) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_godownupdate_model, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        // Width and height are the display size times 1.0, so the dialog covers the whole screen;
        // the attributes are set after show().
        Display display = ((BaseActivity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = (int) (display.getHeight() * 1.0);
        params.width = (int) (display.getWidth() * 1.0);
        dialog.getWindow().setAttributes(params);
        final TextView tv_deliveryAreaName = (TextView) view.findViewById(R.id.tv_deliveryAreaName);
        TextView tv_ok  = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle  = (TextView) view.findViewById(R.id.tv_cancle);
        deliveryareaId = "";
        if (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname)) {
            tv_deliveryAreaName.setText(getStockOutAndInList.deliveryareaname);
            deliveryareaId = getStockOutAndInList.deliveryareaId;
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss only while the dialog is up and its activity is not finishing; the same
                // guard is used for every dismiss in this class.
                if (dialog != null && dialog.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent. The values sent are the
                // deliveryareaId field and the label text as they stand at the click, with an
                // empty flag for this first attempt.
                if (dialog != null && dialog.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
                godownUpdateModel.getDeliveryAreaActionSetDeliveryArea(context, getStockOutAndInList, deliveryareaId, tv_deliveryAreaName.getText().toString(), "", new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                    @Override
                    public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                        if (iSetDeliveryAreaCallback != null)
                            iSetDeliveryAreaCallback.setDeliveryAreaSucess(deliveryAreaId, deliveryAreaName);
                    }

                    @Override
                    public void failue(int state) {
                        // State 2 triggers a prompt saying the area is already taken by another
                        // bill and asking whether to change anyway; other failure states are
                        // dropped silently. The prompt's cancel button is labelled yes and its
                        // confirm button no, so the retry sits in the cancel listener.
                        if (state == 2) {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("当发货区已经被其他单据占用,是否确定修改?")
                                    .setCancelText("是")
                                    .setConfirmText("否")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Retries with the same id and name but with the flag
                                            // "1"; a failure of this second call is ignored, and
                                            // the prompt is dismissed right after the request
                                            // starts.
                                            godownUpdateModel.getDeliveryAreaActionSetDeliveryArea(context, getStockOutAndInList, deliveryareaId, tv_deliveryAreaName.getText().toString(), "1", new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                                @Override
                                                public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                                    if (iSetDeliveryAreaCallback != null)
                                                        iSetDeliveryAreaCallback.setDeliveryAreaSucess(deliveryAreaId, deliveryAreaName);
                                                }

                                                @Override
                                                public void failue(int state) {

                                                }
                                            });
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(final SweetAlertDialog sDialog) {
                                            // Choosing no only closes the prompt; the
                                            // delivery-area dialog is already gone and nothing is
                                            // sent.
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }

                });
            }
        });
        tv_deliveryAreaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name loads the selectable areas; if the model hands back a null
                // list, no picker is shown.
                godownUpdateModel.getCommonActionGetDeliveryArea(context, getStockOutAndInList, new GodownUpdateCallback.IGetDeliveryAreaCallback() {
                    @Override
                    public void getDeliveryAreaCallback(final List<Map<String, Object>> dts) {
                        final List listPupop = new ArrayList();
                        if (dts != null) {
                            // If the bill's current area has a name, it is put at index 0 of the
                            // received list so the user can pick it again. This changes the very
                            // list the model passed in.
                            Map<String,Object> mapHeader = new HashMap<>();
                            if (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname)) {
                                mapHeader.put("id", getStockOutAndInList.deliveryareaId);
                                mapHeader.put("name",getStockOutAndInList.deliveryareaname);
                                dts.add(0,mapHeader);
                            }
                            // listPupop holds one label per entry of dts in the same order, so a
                            // picked position indexes both lists. A null name becomes an empty
                            // label so that positions never shift.
                            listPupop.clear();
                            for (int i = 0; i < dts.size(); i++) {
                                listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : "");
                            }
                            new SelectPicPopupWindow03((BaseActivity)context, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object object) {
                                    // The popup reports the picked index. For example, with the
                                    // current area prepended, index 0 restores its id and name and
                                    // index 1 takes the first server entry. A missing id becomes
                                    // an empty string.
                                    int pos = (Integer) object;
                                    deliveryareaId = dts.get(pos).get("id") != null ? dts.get(pos).get("id").toString() : "";
                                    tv_deliveryAreaName.setText(listPupop.get(pos).toString());
                                }
                            }).showAtLocation(tv_deliveryAreaName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens a full-screen code-plate entry dialog for one record. The mid and callback are stored
     * in fields because a camera scan comes back later through setScanData with type 1, after this
     * method has returned. Manual entry goes through BaseActivity.editSearchKey. With an empty
     * mid, both manual entry and a type 1 scan ignore the input.
     */
    public void showcodePlateDialog(final Context context, final String mid, final GodownUpdateCallback.ISetTagNameCallback iSetTagNameCallback) {
        this.iSetTagNameCallback = iSetTagNameCallback;
        this.midTagname = mid;
        dialogTagname = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_code_plate, null);
        dialogTagname.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTagname.setContentView(view);
        dialogTagname.show();
        Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogTagname.getWindow().getAttributes();
        params.height = (int) (display.getHeight() * 1.0);
        params.width = (int) (display.getWidth() * 1.0);
        dialogTagname.getWindow().setAttributes(params);
        ImageView img_scan = (ImageView) view.findViewById(R.id.img_scan);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        // et_tagname and dialogTagname are fields shared with getTaskByTagPresenter, so opening
        // either dialog points setScanData at the newer one.
        et_tagname = (EditText) view.findViewById(R.id.et_code);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTagname != null && dialogTagname.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialogTagname.dismiss();
                    }
                }
            }
        });
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner activity is started for a result with request code 399 and the extra
                // morevalue set to 1; its result reaches the activity's onActivityResult, not this
                // class.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 399);
            }
        });
        BaseActivity.editSearchKey(context, et_tagname, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // Input is submitted only when both mid and the typed code are non-empty; an empty
                // code shows a toast, and the model gets the code as typed.
                if (!StringUtil.isEmpty(mid)) {
                    if (StringUtil.isEmpty(et_tagname.getText().toString())) {
                        ToastUtil.showToast(context, "码牌不能为空！");
                    } else {
                        if (!StringUtil.isEmpty(midTagname))
                            godownUpdateModel.getDataByStkId(context, mid, et_tagname.getText().toString(), new GodownUpdateCallback.ISetTagNameCallback() {
                                // The mid and tag name passed on come from the model, not from
                                // this method's arguments; the dialog closes before the outer
                                // callback runs.
                                @Override
                                public void setTagNameSucess(String mid, String tagName) {
                                    if (dialogTagname != null && dialogTagname.isShowing()) {
                                        if (!((Activity) context).isFinishing()) {
                                            dialogTagname.dismiss();
                                        }
                                    }
                                    if (iSetTagNameCallback != null)
                                        iSetTagNameCallback.setTagNameSucess(mid, tagName);
                                }
                            });
                    }
                }
            }

            // Failures from the search-key helper are ignored and the dialog stays open.
            @Override
            public void failue() {

            }
        });

    }

    /**
     * Puts scanned text into the code field of the dialog opened last, then submits it. type
     * chooses the check: 1 ties the code to midTagname, as in showcodePlateDialog; 2 verifies it
     * against the work area, tag name and bill id saved by getTaskByTagPresenter. Before either
     * dialog has opened, et_tagname is null and the call does nothing; any other type only fills
     * the field.
     */
    public void setScanData(final Context context, int type, String data) {
        if (et_tagname != null) {
            et_tagname.setText(data);
            // The text is read back from the field rather than from data, so a null scan also ends
            // in the empty-code toast.
            if (StringUtil.isEmpty(et_tagname.getText().toString())) {
                ToastUtil.showToast(context, "码牌不能为空！");
            } else {
                switch (type) {
                    case 1:
                        if (!StringUtil.isEmpty(midTagname))
                            godownUpdateModel.getDataByStkId(context, midTagname, et_tagname.getText().toString(), new GodownUpdateCallback.ISetTagNameCallback() {
                                @Override
                                public void setTagNameSucess(String mid, String tagName) {
                                    if (dialogTagname != null && dialogTagname.isShowing()) {
                                        if (!((Activity) context).isFinishing()) {
                                            dialogTagname.dismiss();
                                        }
                                    }
                                    if (iSetTagNameCallback != null)
                                        iSetTagNameCallback.setTagNameSucess(mid, tagName);
                                }
                            });
                        break;
                    case 2:
                        // Uses the fields saved by getTaskByTagPresenter, which are null until
                        // that lookup has succeeded once; the dialog closes only on a successful
                        // verification.
                        godownUpdateModel.getWorkAreaVerification(context, workareaid, et_tagname.getText().toString(), tagname, billid, new GodownUpdateCallback.IWorkAreaVerificationCallback() {
                            @Override
                            public void workAreaVerificationSucess() {
                                if (dialogTagname != null && dialogTagname.isShowing()) {
                                    if (!((Activity) context).isFinishing()) {
                                        dialogTagname.dismiss();
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Looks up a task by the scanned tag and, when the model reports one, opens the verification
     * dialog for its delivery area. The ids from the result are saved in fields first, because
     * manual entry here and setScanData with type 2 both send them with the code. The dialog is
     * built only inside the success callback.
     */
    public void getTaskByTagPresenter(final Context context, String searchKey) {
        godownUpdateModel.getTaskByTag(context, searchKey, new GodownUpdateCallback.IGetTagnameCallback() {
            @Override
            public void getTagnameSucess(final String billid, final String refbillid, final String refbilldocno, final String workareaid, final String workareaname, final String tagname) {
                GodownUpdatePresenter.this.workareaid = workareaid;
                GodownUpdatePresenter.this.tagname = tagname;
                GodownUpdatePresenter.this.billid = billid;
                dialogTagname = new Dialog(context, R.style.Theme_Transparent);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_code_plate, null);
                dialogTagname.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTagname.setContentView(view);
                dialogTagname.show();
                Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialogTagname.getWindow().getAttributes();
                params.height = (int) (display.getHeight() * 1.0);
                params.width = (int) (display.getWidth() * 1.0);
                dialogTagname.getWindow().setAttributes(params);
                ImageView img_scan = (ImageView) view.findViewById(R.id.img_scan);
                ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
                et_tagname = (EditText) view.findViewById(R.id.et_code);
                // Uses the same layout as the code-plate dialog, retitled with the area name and
                // given a hint asking for the delivery-area QR code.
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                et_tagname.setHint("请扫描发货区二维码核验");
                tv_title.setText("发货区：" + workareaname);
                img_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTagname != null && dialogTagname.isShowing()) {
                            if (!((Activity) context).isFinishing()) {
                                dialogTagname.dismiss();
                            }
                        }
                    }
                });
                img_scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MipcaActivityCapture.class);
                        intent.putExtra("morevalue", 1);
                        ((Activity) context).startActivityForResult(intent, 399);
                    }
                });
                BaseActivity.editSearchKey(context, et_tagname, new BaseActivity.BaseResult() {
                    @Override
                    public void sucess(Object object) {
                        // Unlike the code-plate dialog, manual entry here is sent without an empty
                        // check, so the model receives the typed text as it is.
                        godownUpdateModel.getWorkAreaVerification(context, workareaid, et_tagname.getText().toString(), tagname, billid, new GodownUpdateCallback.IWorkAreaVerificationCallback() {
                            @Override
                            public void workAreaVerificationSucess() {
                                if (dialogTagname != null && dialogTagname.isShowing()) {
                                    if (!((Activity) context).isFinishing()) {
                                        dialogTagname.dismiss();
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
    }

    /**
     * Pick progress not yet applied to loaded rows, one entry per detail id.
     * addYetScanDispatchSpNum adds or updates entries, getYetScanDispatchSpNum reloads them from
     * storage, and setSPOrSIListData copies them onto rows and drops those it used. Each change
     * writes the whole list back.
     */
    List<GoDownUpdateSPBean> mListScanSp = new ArrayList<>();

    /**
     * Records the pick quantities of a scanned row, which may be a normal row, a dispatch row or
     * both. An entry with the same id gets its mypickqty and pickqtytemp overwritten; otherwise a
     * new entry is appended. The full list is then saved under userid + chainid + "SP", giving
     * each user and chain pairing its own record.
     */
    public void addYetScanDispatchSpNum(Context context, GoDownUpdateModle goDownUpdateModle, GoDownUpdateDispatchModle goDownUpdateDispatchModle) {
        // One flag covers both entries: a match for the first one also skips adding the second
        boolean saveAble = false;
        if (goDownUpdateModle != null) {
            for (int i = 0; i < mListScanSp.size(); i++) {
                // Every matching entry is updated, not only the first, so entries with duplicate
                // ids stay in step.
                if (StringUtil.isSame(mListScanSp.get(i).detailid, goDownUpdateModle.id)) {
                    saveAble = true;
                    mListScanSp.get(i).mypickqty = goDownUpdateModle.mypickqty;
                    mListScanSp.get(i).pickqtytemp = goDownUpdateModle.pickqtytemp;
                }
            }
            if (!saveAble) {

                GoDownUpdateSPBean goDownUpdateSPBean = new GoDownUpdateSPBean();
                goDownUpdateSPBean.detailid = goDownUpdateModle.id;
                goDownUpdateSPBean.mypickqty = goDownUpdateModle.mypickqty;
                goDownUpdateSPBean.pickqtytemp = goDownUpdateModle.pickqtytemp;
                mListScanSp.add(goDownUpdateSPBean);


            }
        }
        if (goDownUpdateDispatchModle != null) {
            for (int i = 0; i < mListScanSp.size(); i++) {
                if (StringUtil.isSame(mListScanSp.get(i).detailid, goDownUpdateDispatchModle.id)) {
                    saveAble = true;
                    mListScanSp.get(i).mypickqty = goDownUpdateDispatchModle.mypickqty;
                    mListScanSp.get(i).pickqtytemp = goDownUpdateDispatchModle.pickqtytemp;
                }
            }
            if (!saveAble) {
                GoDownUpdateSPBean goDownUpdateSPBean = new GoDownUpdateSPBean();
                goDownUpdateSPBean.detailid = goDownUpdateDispatchModle.id;
                goDownUpdateSPBean.mypickqty = goDownUpdateDispatchModle.mypickqty;
                goDownUpdateSPBean.pickqtytemp = goDownUpdateDispatchModle.pickqtytemp;
                mListScanSp.add(goDownUpdateSPBean);
            }
        }

        // Gson writes the whole list each time, and the stored value replaces the previous one.
        String goDownUpdateSP = new Gson().toJson(mListScanSp);
        sp.putString(((BaseActivity) context).mUser.userid + ((BaseActivity) context).mUser.chainid + "SP", goDownUpdateSP);
    }

    /**
     * Reloads saved progress into mListScanSp. If nothing is stored under the user key, the
     * in-memory list is kept as it is. If the stored JSON parses to a null or empty list, the
     * in-memory list ends up empty. Malformed JSON makes Gson throw.
     */
    public void getYetScanDispatchSpNum(Context context) {
        if (!StringUtil.isEmpty(sp.getString(((BaseActivity) context).mUser.userid + ((BaseActivity) context).mUser.chainid + "SP"))) {

            // The TypeToken keeps the element type, so Gson builds GoDownUpdateSPBean objects
            // rather than generic maps.
            List<GoDownUpdateSPBean> listScanSpHistory = new Gson().fromJson(sp.getString(((BaseActivity) context).mUser.userid + ((BaseActivity) context).mUser.chainid + "SP"), new TypeToken<List<GoDownUpdateSPBean>>() {
            }.getType());
            mListScanSp.clear();
            if (listScanSpHistory != null && listScanSpHistory.size() != 0) {
                mListScanSp.addAll(listScanSpHistory);
            }

        }
    }

    /**
     * Applies saved pick progress to freshly loaded rows in up to four lists; a null list is
     * skipped. For each row whose id matches a saved detail id, mypickqty and pickqtytemp are
     * copied and picknullqty is rebuilt from qty and pickqtytemp with MyDoubleUtils.sub. Entries
     * used at least once are then removed and the rest is saved, so progress for rows absent from
     * all four lists survives for a later load.
     */
    public void setSPOrSIListData(Context context, List<GoDownUpdateModle> mList,
                                  List<GoDownUpdateModle> mListTemp, List<GoDownUpdateDispatchModle> mListDispatchs,
                                  List<GoDownUpdateDispatchModle> mListTempDispatchs) {
        List<GoDownUpdateSPBean> removeList = new ArrayList<>();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mListScanSp.size(); j++) {
                    if (StringUtil.isSame(mList.get(i).id, mListScanSp.get(j).detailid)) {
                        mList.get(i).mypickqty = mListScanSp.get(j).mypickqty;
                        mList.get(i).pickqtytemp = mListScanSp.get(j).pickqtytemp;
                        mList.get(i).picknullqty = MyDoubleUtils.sub(mList.get(i).qty, mList.get(i).pickqtytemp);
                        // Removal waits until all four lists are scanned, so one saved entry can
                        // fill matching rows in several lists. It may be added to removeList more
                        // than once, and removeAll still drops it.
                        removeList.add(mListScanSp.get(j));

                    }
                }
            }
        }
        if (mListTemp != null) {
            for (int i = 0; i < mListTemp.size(); i++) {
                for (int j = 0; j < mListScanSp.size(); j++) {
                    if (StringUtil.isSame(mListTemp.get(i).id, mListScanSp.get(j).detailid)) {
                        mListTemp.get(i).mypickqty = mListScanSp.get(j).mypickqty;
                        mListTemp.get(i).pickqtytemp = mListScanSp.get(j).pickqtytemp;
                        mListTemp.get(i).picknullqty = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).pickqtytemp);
                        removeList.add(mListScanSp.get(j));
                    }
                }
            }
        }
        if (mListDispatchs != null) {
            for (int i = 0; i < mListDispatchs.size(); i++) {
                for (int j = 0; j < mListScanSp.size(); j++) {
                    if (StringUtil.isSame(mListDispatchs.get(i).id, mListScanSp.get(j).detailid)) {
                        mListDispatchs.get(i).mypickqty = mListScanSp.get(j).mypickqty;
                        mListDispatchs.get(i).pickqtytemp = mListScanSp.get(j).pickqtytemp;
                        mListDispatchs.get(i).picknullqty = MyDoubleUtils.sub(mListDispatchs.get(i).qty, mListDispatchs.get(i).pickqtytemp);
                        removeList.add(mListScanSp.get(j));
                    }
                }
            }
        }
        if (mListTempDispatchs != null) {
            for (int i = 0; i < mListTempDispatchs.size(); i++) {
                for (int j = 0; j < mListScanSp.size(); j++) {
                    if (StringUtil.isSame(mListTempDispatchs.get(i).id, mListScanSp.get(j).detailid)) {
                        mListTempDispatchs.get(i).mypickqty = mListScanSp.get(j).mypickqty;
                        mListTempDispatchs.get(i).pickqtytemp = mListScanSp.get(j).pickqtytemp;
                        mListTempDispatchs.get(i).picknullqty = MyDoubleUtils.sub(mListTempDispatchs.get(i).qty, mListTempDispatchs.get(i).pickqtytemp);
                        removeList.add(mListScanSp.get(j));
                    }
                }
            }
        }
        // removeAll takes out every element of mListScanSp that is found in removeList, comparing
        // with equals.
        mListScanSp.removeAll(removeList);
        String goDownUpdateSP = new Gson().toJson(mListScanSp);
        sp.putString(((BaseActivity) context).mUser.userid + ((BaseActivity) context).mUser.chainid + "SP", goDownUpdateSP);
    }

    /**
     * Restore copy of the shelf rows of the row being edited, taken when a shelf-edit dialog
     * opens. The cancel handlers of both dialogs put it back into the row. showEditMultibitDialog
     * and showEditInStkid both overwrite it, so it belongs to whichever opened last.
     */
    List<GoDownUpdateModle> mListT = new ArrayList<>();

    /**
     * Opens a dialog that splits one row's pick quantity across several shelves. The row becomes
     * goDownUpdateModleMultibit, which setMultibitScanStkid edits. The adapter shows the row's own
     * shelf list, so those edits appear after notifyDataSetChanged. Confirm checks the shelf total
     * against the task quantity and reports it; cancel restores the rows from mListT.
     */
    public void showEditMultibitDialog(final Context context, final GoDownUpdateModle goDownUpdateModle, final GodownUpdateCallback.IEditMultibitCallback iEditMultibitCallback, final GodownUpdateCallback.ISpeechToCallback iSpeechToCallback) {
        this.goDownUpdateModleMultibit = goDownUpdateModle;
        mListT.clear();
        // Each shelf row is copied field by field into a new object, so later changes to the
        // originals do not reach the copy. Only these six fields are kept, and mListShelfDetails
        // must not be null.
        for (int i = 0; i < goDownUpdateModleMultibit.mListShelfDetails.size(); i++) {
            GoDownUpdateModle modle = new GoDownUpdateModle();
            modle.prodid = goDownUpdateModleMultibit.mListShelfDetails.get(i).prodid;
            modle.whid = goDownUpdateModleMultibit.mListShelfDetails.get(i).whid;
            modle.shelfStkid = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfStkid;
            modle.shelfQty = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfQty;
            modle.isDel = goDownUpdateModleMultibit.mListShelfDetails.get(i).isDel;
            modle.shelfNullQty = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfNullQty;
            mListT.add(modle);
        }
        dialogHandleMultibit = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_godown_nums_multibit_only, null);
        dialogHandleMultibit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleMultibit.setContentView(view);
        // The dialog is shown only if the activity is not finishing, but the window is sized and
        // wired in either case.
        if (dialogHandleMultibit != null && !dialogHandleMultibit.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                dialogHandleMultibit.show();
            }
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogHandleMultibit.getWindow().getAttributes();
        // Width is 90% of the display; height keeps the layout's own value.
        params.width = (int) (display.getWidth() * 0.9);
        dialogHandleMultibit.getWindow().setAttributes(params);
        // Back presses are swallowed and setCancelable(false) blocks outside taps, so closing is
        // left to code such as the cancel button or a type 1 shelf entry.
        dialogHandleMultibit.setOnKeyListener(keylistener);
        dialogHandleMultibit.setCancelable(false);
        TextView tv_qty = (TextView) view.findViewById(R.id.tv_qty);
        TextView tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        et_topSearchMultibit = (EditText) view.findViewById(R.id.et_topSearch);
        ImageView img_topScan = (ImageView) view.findViewById(R.id.img_topScan);
        ImageView img_add = (ImageView) view.findViewById(R.id.img_add);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        tv_qty.setText(goDownUpdateModle.qty);
        tv_nullQty.setText(goDownUpdateModle.picknullqty);
        tv_ok.setText("确认");
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        editMultibitAdapter = new EditMultibitAdapter(context, goDownUpdateModle.mListShelfDetails, goDownUpdateModleMultibit);
        rv.setAdapter(editMultibitAdapter);
        img_topScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started with request code 599 and ignorecomparenum set to 1; its
                // result reaches the activity's onActivityResult.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                ((BaseActivity) context).startActivityForResult(intent, 599);
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button adds one unit to the typed shelf through setMultibitScanStkid
                // with type 2. That type updates the list but keeps the dialog open and calls no
                // callback.
                if (StringUtil.isEmpty(et_topSearchMultibit.getText().toString())) {
                    ToastUtil.showToast("货架不能为空！");
                    return;
                }
                setMultibitScanStkid(context, 2, et_topSearchMultibit.getText().toString(), "1", iSpeechToCallback, iEditMultibitCallback);

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sums shelfNullQty over all shelf rows, starting from "0", and rejects a total
                // above the task qty. The handler reports the total through the callback but does
                // not dismiss the dialog itself.
                String sum = "0";
                for (int i = 0; i < goDownUpdateModle.mListShelfDetails.size(); i++) {
                    sum = MyDoubleUtils.add(sum, goDownUpdateModle.mListShelfDetails.get(i).shelfNullQty);
                }
                if (MyIntegerUtils.parseDouble(sum) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("提货数总和不能大于任务数！");
                    return;
                }
                if (iEditMultibitCallback != null)
                    iEditMultibitCallback.editMultibitSucess(sum);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandleMultibit != null && dialogHandleMultibit.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialogHandleMultibit.dismiss();
                    }
                }
                // Cancel puts back the copy taken at opening. This undoes shelves added or changed
                // in this session, because those edits were made directly on the row's list.
                goDownUpdateModleMultibit.mListShelfDetails.clear();
                goDownUpdateModleMultibit.mListShelfDetails.addAll(mListT);
                if (iEditMultibitCallback != null)
                    iEditMultibitCallback.editMultibitCancle();
            }
        });
    }

    /**
     * Shared by both shelf-edit dialogs. Returning true for the first back-key event (repeat count
     * 0) consumes it; every other key passes through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
            if (code == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {        //是否触发按键为back键
                return true;                //已处理
            } else {
                return false;            //未处理
            }
        }
    };

    /**
     * Adds multibitNum to a shelf of the row being edited; that row must already have been set by
     * showEditMultibitDialog or showEditInStkid. If the existing shelf total plus multibitNum
     * exceeds the row's qty, only a toast is shown. Otherwise a shelf already in the list gets the
     * amount added and a new shelf is appended. With type 1 the dialog then closes, editInStkid
     * records the shelf, and the new total and the amount are reported; type 2 only updates the
     * list.
     */
    public void setMultibitScanStkid(Context context, int type, String goodsShelfText, String multibitNum, GodownUpdateCallback.ISpeechToCallback iSpeechToCallback, GodownUpdateCallback.IEditMultibitCallback iEditMultibitCallback) {
        if (StringUtil.isEmpty(goodsShelfText)) {
            ToastUtil.showToast("货架不能为空！");
            return;
        }
        String sum = "0";
        for (int i = 0; i < goDownUpdateModleMultibit.mListShelfDetails.size(); i++) {
            sum = MyDoubleUtils.add(sum, goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfNullQty);
        }
        String multibitNums = MyDoubleUtils.add(sum, multibitNum);
        if (MyIntegerUtils.parseDouble(multibitNums) > MyIntegerUtils.parseDouble(goDownUpdateModleMultibit.qty)) {
            ToastUtil.showToast("提货数总和不能大于任务数");
        } else {
            boolean isSave = false;
            if (goDownUpdateModleMultibit != null) {
                for (int i = 0; i < goDownUpdateModleMultibit.mListShelfDetails.size(); i++) {
                    // Shelves match by shelfStkid via StringUtil.isSame, and only the first match
                    // changes because the loop breaks after it. Example: with shelves A and B
                    // listed, a scan of B adds to B's row, while a scan of C falls through to the
                    // append branch.
                    if (StringUtil.isSame(goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfStkid, goodsShelfText)) {
                        isSave = true;
                        ToastUtil.showToast("货架已存在列表，这边直接给您提货数加" + StringUtil.subZeroAndDot(multibitNum) + "上去");
                        goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfNullQty = MyDoubleUtils.add(goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfNullQty, multibitNum);
                        if (editMultibitAdapter != null)
                            editMultibitAdapter.notifyDataSetChanged();
                        if (type == 1) {
                            if (dialogHandleMultibit != null && dialogHandleMultibit.isShowing()) {
                                if (!((Activity) context).isFinishing()) {
                                    dialogHandleMultibit.dismiss();
                                }
                            }
                            // The total is rebuilt after the change and checked again before
                            // reporting. If this check fails, the dialog is already closed and no
                            // callback runs.
                            String sum2 = "0";
                            for (int j = 0; j < goDownUpdateModleMultibit.mListShelfDetails.size(); j++) {
                                sum2 = MyDoubleUtils.add(sum2, goDownUpdateModleMultibit.mListShelfDetails.get(j).shelfNullQty);
                            }
                            if (MyIntegerUtils.parseDouble(sum2) > MyIntegerUtils.parseDouble(goDownUpdateModleMultibit.qty)) {
                                ToastUtil.showToast("提货数总和不能大于任务数！");
                                return;
                            }
                            editInStkid = goodsShelfText;
                            if (iEditMultibitCallback != null)
                                iEditMultibitCallback.editMultibitSucess(sum2);
                            if (iSpeechToCallback != null)
                                iSpeechToCallback.speechToSucess(multibitNum);
                        }
                        break;
                    }
                }
                if (!isSave) {
                    // The shelf text is put in the shelf dialog's search field when that field
                    // exists; a match on an existing shelf leaves the field alone.
                    if (et_topSearchMultibit != null)
                        et_topSearchMultibit.setText(goodsShelfText);
                    // A new shelf row copies prodid and whid from the edited row, starts with
                    // stock quantity "0" and isDel true, and takes the amount after
                    // StringUtil.subZeroAndDot.
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.prodid = goDownUpdateModleMultibit.prodid;
                    goDownUpdateModle.whid = goDownUpdateModleMultibit.whid;
                    goDownUpdateModle.shelfStkid = goodsShelfText;
                    goDownUpdateModle.shelfQty = "0";
                    goDownUpdateModle.isDel = true;
                    goDownUpdateModle.shelfNullQty = StringUtil.subZeroAndDot(multibitNum);
                    goDownUpdateModleMultibit.mListShelfDetails.add(goDownUpdateModle);
                    if (editMultibitAdapter != null)
                        editMultibitAdapter.notifyDataSetChanged();
                    if (type == 1) {
                        if (dialogHandleMultibit != null && dialogHandleMultibit.isShowing()) {
                            if (!((Activity) context).isFinishing()) {
                                dialogHandleMultibit.dismiss();
                            }
                        }
                        String sum2 = "0";
                        for (int j = 0; j < goDownUpdateModleMultibit.mListShelfDetails.size(); j++) {
                            sum2 = MyDoubleUtils.add(sum2, goDownUpdateModleMultibit.mListShelfDetails.get(j).shelfNullQty);
                        }
                        if (MyIntegerUtils.parseDouble(sum2) > MyIntegerUtils.parseDouble(goDownUpdateModleMultibit.qty)) {
                            ToastUtil.showToast("提货数总和不能大于任务数！");
                            return;
                        }
                        editInStkid = goodsShelfText;
                        if (iEditMultibitCallback != null)
                            iEditMultibitCallback.editMultibitSucess(sum2);
                        if (iSpeechToCallback != null)
                            iSpeechToCallback.speechToSucess(multibitNum);
                    }
                }
            }
        }
    }

    /**
     * Opens a dialog for choosing one shelf for a row. As in showEditMultibitDialog, it stores the
     * row as goDownUpdateModleMultibit with a restore copy in mListT, so setMultibitScanStkid can
     * act on it. It also records the row id in editInStkidProdDetaild. Confirm needs a shelf name
     * and a shelf total within qty, then stores the name in editInStkid, closes the dialog and
     * passes the name, not a total, to editMultibitSucess.
     */
    public void showEditInStkid(final Context context, final GoDownUpdateModle goDownUpdateModle, final GodownUpdateCallback.IEditMultibitCallback iEditMultibitCallback) {
        editInStkidProdDetaild = goDownUpdateModle.id;
        this.editInStkidIsFinish=false;
        this.goDownUpdateModleMultibit = goDownUpdateModle;
        mListT.clear();
        for (int i = 0; i < goDownUpdateModleMultibit.mListShelfDetails.size(); i++) {
            GoDownUpdateModle modle = new GoDownUpdateModle();
            modle.prodid = goDownUpdateModleMultibit.mListShelfDetails.get(i).prodid;
            modle.whid = goDownUpdateModleMultibit.mListShelfDetails.get(i).whid;
            modle.shelfStkid = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfStkid;
            modle.shelfQty = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfQty;
            modle.isDel = goDownUpdateModleMultibit.mListShelfDetails.get(i).isDel;
            modle.shelfNullQty = goDownUpdateModleMultibit.mListShelfDetails.get(i).shelfNullQty;
            mListT.add(modle);
        }
        dialogHandleEditInStkid = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_godown_edit_in_stkid, null);
        dialogHandleEditInStkid.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleEditInStkid.setContentView(view);
        if (dialogHandleEditInStkid != null && !dialogHandleEditInStkid.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                dialogHandleEditInStkid.show();
            }
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogHandleEditInStkid.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        dialogHandleEditInStkid.getWindow().setAttributes(params);
        dialogHandleEditInStkid.setOnKeyListener(keylistener);
        dialogHandleEditInStkid.setCancelable(false);
        TextView tv_prodCode = (TextView) view.findViewById(R.id.tv_prodCode);
        et_topSearchEditInStkid = (EditText) view.findViewById(R.id.et_topSearch);
        et_topSearchEditInStkid.setHint("扫码添加货架或者手工录入");
        ImageView img_topScan = (ImageView) view.findViewById(R.id.img_topScan);
        View lr_BLESet = view.findViewById(R.id.lr_BLESet);
        // The BLE settings row that the layout contains is hidden in this dialog.
        lr_BLESet.setVisibility(View.GONE);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_prodCode.setText(goDownUpdateModle.prodcode + "  " + goDownUpdateModle.prodname);
        img_topScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started with request code 699 and ignorecomparenum set to 1; its
                // result reaches the activity's onActivityResult.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                ((BaseActivity) context).startActivityForResult(intent, 699);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_topSearchEditInStkid.getText().toString())) {
                    ToastUtil.showToast("货架不能为空！");
                    return;
                }
                // The total is taken over the row's current shelf list, which may already hold
                // edits made through setMultibitScanStkid while this dialog was open.
                String sum = "0";
                for (int i = 0; i < goDownUpdateModle.mListShelfDetails.size(); i++) {
                    sum = MyDoubleUtils.add(sum, goDownUpdateModle.mListShelfDetails.get(i).shelfNullQty);
                }
                if (MyIntegerUtils.parseDouble(sum) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("提货数总和不能大于任务数！");
                    return;
                }
                editInStkid = et_topSearchEditInStkid.getText().toString();
                if (dialogHandleEditInStkid != null && dialogHandleEditInStkid.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialogHandleEditInStkid.dismiss();
                    }
                }
                if (iEditMultibitCallback != null)
                    iEditMultibitCallback.editMultibitSucess(et_topSearchEditInStkid.getText().toString());
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the recorded row id, closes the dialog and puts back the shelf
                // rows saved at opening before calling editMultibitCancle.
                editInStkidProdDetaild = "";
                if (dialogHandleEditInStkid != null && dialogHandleEditInStkid.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialogHandleEditInStkid.dismiss();
                    }
                }
                goDownUpdateModleMultibit.mListShelfDetails.clear();
                goDownUpdateModleMultibit.mListShelfDetails.addAll(mListT);
                if (iEditMultibitCallback != null)
                    iEditMultibitCallback.editMultibitCancle();
            }
        });
    }

    /**
     * Writes a shelf name into the edit-in-stkid dialog's search field. et_topSearchEditInStkid is
     * set only by showEditInStkid, so that method must have run first.
     */
    public void setEditInStkid(String editInStkid) {
        et_topSearchEditInStkid.setText(editInStkid);
    }
}
