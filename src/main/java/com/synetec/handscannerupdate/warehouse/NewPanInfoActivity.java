/*
 * Shows the lines of one stock-count document, records real quantities from scans, typed codes and
 * row dialogs, and sends the count to the ERP server as a save or as an audit. Rows live in
 * newPanAllModles_All, loaded from a local draft or from the server. Every edit writes there and
 * then calls setDataFirst, which rebuilds the uncounted, gain, loss and even lists and refreshes
 * the header, footer and list. The active tab is whichever of four indicator views is visible, and
 * the adapter and row handlers read it. Submitting runs getAllInfo, then newBC or setShenHeDatas,
 * whose callbacks clear or store the local draft.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.mymodle.MyNewPanAllModle;
import com.synetec.handscannerupdate.mymodle.MyNewPanBCModle;
import com.synetec.handscannerupdate.mymodle.NewPanAllModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.mvp.INewPanInfoCallback;
import com.synetec.handscannerupdate.warehouse.mvp.NewPanInfoPresenter;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点清单的详情
 */
public class NewPanInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GodownUpdateCallback.ISpeechToCallback {
    /**
     * Assigned in onCreate to the instance being created, so it points at the most recently
     * created screen of this type.
     */
    public static NewPanInfoActivity activity;

    RelativeLayout rl_back, rl_search, rl_saoVisible;
    ListView lv_listView;

    TextView tv_shenHe, title, tv_yiPan, tv_weiPan;
    EditText et_editText;
    ImageView img_saoMaTianJia;

    TextView tv_pan_All, tv_pan_ying, tv_pan_kui, tv_pan_ping;
    View view_pan_all, view_pan_ying, view_pan_kui, view_pan_ping;

    MyAdapter myAdapter;
    /**
     * Every count line of the document, in the order the All tab shows it; this is the list that
     * is edited, stored as a draft and sent to the server.
     */
    List<NewPanAllModle> newPanAllModles_All = new ArrayList<>();
    /**
     * Display copies of counted lines whose real quantity is above the book quantity. Like the
     * other three bucket lists it is rebuilt from scratch by each setDataFirst call, so an edit
     * made only to a copy is lost unless it is written back into the full list.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Ying = new ArrayList<>();
    List<MyNewPanAllModle> myNewPanAllModles_Kui = new ArrayList<>();
    List<MyNewPanAllModle> myNewPanAllModles_Ping = new ArrayList<>();
    /**
     * Display copies of lines whose checkstate is "0" or empty; when it is not empty, the audit
     * button opens the handling dialog instead of auditing at once.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Wei = new ArrayList<>();

    LinearLayout lr_bootm;
    //传入的数据源的主数据列表model
    HjInventoryInformationList mHjInventoryInformationList;
    //本地保存的数据
    SharedPreferencesHelper sp;
    //是否保存过的flag
    int isBaoCun;
    //界面状态 1:可扫码盘点和审核 2:隐藏扫码和审核
    int state;
    //提交需要的数据
    String checknum, checkamt, totaldetails;
    //盘点的dialog
    Dialog dialog;
    //是否扫切码
    int isScanCutCode;
    //提示音播放完后释放播放器
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Each feedback sound creates its own one-shot player and keeps no reference to it, so
            // releasing it here when playback ends is what frees it.
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_newpaninfo);
        // Set before initView so the static reference is in place as soon as the screen builds its
        // views.
        activity = this;
        //获取传过来的HjInventoryInformationList model
        mHjInventoryInformationList = (HjInventoryInformationList) getIntent().getSerializableExtra("HjInventoryInformationList");
        // State 1 allows scanning, row editing and auditing, state 2 is read-only; a missing extra
        // gives 0, which initView leaves at the layout's own visibility because it only handles 1
        // and 2.
        state = getIntent().getIntExtra("state", 0);
        // Must run after the intent extras are read, because initView uses the document number for
        // the title and for the key of the local draft.
        initView();
    }

    NewPanInfoPresenter newPanInfoPresenter;

    /**
     * Wires views, listeners and the adapter, applies the screen state, and ends by looking for a
     * local draft, which decides whether rows come from the draft or from the server.
     */
    public void initView() {
        newPanInfoPresenter = new NewPanInfoPresenter();
        sp = new SharedPreferencesHelper(this);
        // Sets a shared flag to 1 for as long as this screen exists; onDestroy puts it back to 0.
        sp.putInt("scan_local_serve", 1);
        // The cut-code mode is read once here and stays fixed for the screen's lifetime; it
        // selects the barcode trimming branch in setSouOrSao.
        isScanCutCode = sp.getInt("isScanCutCode");
        rl_saoVisible = (RelativeLayout) findViewById(R.id.rl_saoVisible);
        lr_bootm = (LinearLayout) findViewById(R.id.lr_bootm);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("盘点清单[" + mHjInventoryInformationList.docno + "]");
        et_editText = (EditText) findViewById(R.id.et_editText);
        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);
        tv_pan_All = (TextView) findViewById(R.id.tv_pan_All);
        tv_pan_ying = (TextView) findViewById(R.id.tv_pan_ying);
        tv_pan_kui = (TextView) findViewById(R.id.tv_pan_kui);
        tv_pan_ping = (TextView) findViewById(R.id.tv_pan_ping);

        view_pan_all = findViewById(R.id.view_pan_all);
        view_pan_ying = findViewById(R.id.view_pan_ying);
        view_pan_kui = findViewById(R.id.view_pan_kui);
        view_pan_ping = findViewById(R.id.view_pan_ping);

        lv_listView = (ListView) findViewById(R.id.lv_listView);
        tv_yiPan = (TextView) findViewById(R.id.tv_yiPan);
        tv_weiPan = (TextView) findViewById(R.id.tv_weiPan);
        tv_shenHe = (TextView) findViewById(R.id.tv_shenHe);
        findViewById(R.id.tv_print).setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_pan_All.setOnClickListener(this);
        tv_pan_ying.setOnClickListener(this);
        tv_pan_kui.setOnClickListener(this);
        tv_pan_ping.setOnClickListener(this);
        tv_shenHe.setOnClickListener(this);
        img_saoMaTianJia.setOnClickListener(this);
        //listView的条目点击事件
        lv_listView.setOnItemClickListener(this);
        // The adapter reads the four lists directly rather than holding its own data, so every
        // list change below must be followed by notifyDataSetChanged.
        myAdapter = new MyAdapter();
        lv_listView.setAdapter(myAdapter);
        //editetxt 监听
        editSearchKey(this, et_editText, new BaseResult() {
            @Override
            public void sucess(final Object obj) {
                final String barCode = obj.toString();
                YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                    @Override
                    public void sucess(YCModel ycModel) {
                        et_editText.setText("");
                        et_editText.setText(ycModel.barcode);
                        setSouOrSaoYC(ycModel);
                    }

                    @Override
                    public void failue() {
                        et_editText.setText("");
                        et_editText.setText(barCode);
                        setSouOrSao(barCode, barCode);
                    }
                });
            }

            @Override
            public void failue() {

            }
        });
        // Only states 1 and 2 change visibility, and in both the footer with the counted and
        // uncounted totals stays visible.
        if (state == 1) {
            rl_saoVisible.setVisibility(View.VISIBLE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            rl_saoVisible.setVisibility(View.GONE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.GONE);
        }

        // Must run last: it may fill the full list from a draft and then either asks the user
        // about it or fetches the lines from the server.
        getSharedpreferences();
    }

    @Override
    protected void onDestroy() {
        // Resets the flag that initView set to 1, before the activity is torn down.
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_print:
                // Hands the print helper this document's id and number for printing.
                BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 3, StringUtil.parseEmpty(mHjInventoryInformationList.id), StringUtil.parseEmpty(mHjInventoryInformationList.docno), "", "");
                break;
            case R.id.img_saoMaTianJia:
                // Opens the camera scanner with request code 99; the decoded code comes back
                // through onActivityResult and is matched like a hardware scan.
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_back:
                // isBaoCun above 1 means rows were loaded from a draft or edited since opening, so
                // leaving asks whether to submit or to keep a local draft; otherwise the screen
                // just closes.
                if (isBaoCun > 1) {
                    final Dialog dialog = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                    View view = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_godown, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.show();
                    lisnerItemRuOrChuBC(view, dialog);
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                    // The dialog is widened to 90% of the display width, for example 648 px on a
                    // 720 px wide display.
                    p.width = (int) (d.getWidth() * 0.9);
                    dialog.getWindow().setAttributes(p);
                } else {
                    finish();
                }
                break;
            // Tab state is nothing more than which indicator view is visible; each tab case sets
            // exactly one of the four visible before refreshing.
            case R.id.tv_pan_All:
                view_pan_all.setVisibility(View.VISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                // setHeadDatas must run after the indicators change, because it picks the
                // highlighted label from them, and the adapter's getCount switches lists on the
                // same views.
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            // Same pattern as the All tab, with the gain indicator left visible.
            case R.id.tv_pan_ying:
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.VISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_kui:
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.VISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ping:
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.VISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_shenHe:
                //审核选择状态
                SweetAlertDialog pDialog = new SweetAlertDialog(NewPanInfoActivity.this, SweetAlertDialog.WARNING_TYPE);
                // The buttons are crossed over: the cancel slot carries the confirm text and
                // starts the audit, while the confirm slot, labelled cancel, only closes the
                // alert.
                pDialog.setTitleText("是否需要审核当前单据?").setCancelText("确定").setConfirmText("取消")
                        .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        //还有未盘的配件时先选择处理方式
                        if (myNewPanAllModles_Wei.size() > 0) {
                            // The choice made in lisnerSh tells the server what to do with the
                            // uncounted lines, so the audit cannot start here while any remain.
                            final Dialog dialog = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                            View view = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpaninfo_sh, null);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(view);
                            dialog.show();
                            lisnerSh(view, dialog);
                            Display d = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                            dialog.getWindow().setAttributes(p);
                        } else {
                            // isButtonClick is the single in-flight guard for submits; a second
                            // tap while a request runs only shows the loading dialog again. The
                            // NewBC and SetShenHeDatas callbacks set it back to true.
                            if (!isButtonClick) {
                                NewPanInfoActivity.this.showLoadDialog();
                                return;
                            }
                            isButtonClick = false;
                            // Totals must be computed before either request, because both send
                            // totaldetails, checknum and checkamt straight from these fields.
                            getAllInfo();
                            boolean isYunCangPackingBoolean = false;
                            //先调用盘点接口 盘赢和盘亏的走未审核
                            if (myNewPanAllModles_Ying.size() == 0 && myNewPanAllModles_Kui.size() == 0) {
                                isYunCangPackingBoolean = false;
                            } else {
                                isYunCangPackingBoolean = true;
                            }
                            // In the cloud-packing flow with any gain or loss, the count is saved
                            // with flag "2" and the cloud-inventory page follows; otherwise it is
                            // audited with an empty flag, since no line is left uncounted here.
                            if (getIntent().hasExtra("isYunCangPackingProcess") && isYunCangPackingBoolean) {//云仓出库特殊处理
                                newBC(dialog, true, "2");
                            } else {
                                setShenHeDatas("");
                            }
                        }
                    }
                })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back button: prompt when isBaoCun is
        // above 1, otherwise close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBaoCun > 1) {
                final Dialog dialog = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_godown, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.show();
                lisnerItemRuOrChuBC(view, dialog);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.9);
                dialog.getWindow().setAttributes(p);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出时是否保存盘点记录的dialog
     *
     * @param view   dialog的布局
     * @param dialog dialog对象
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        // Fills the shared confirm dialog: 保存 submits the count through newBC and then closes the
        // screen, while 退出 keeps the lines only as a local draft keyed by user and document.
        final TextView tv_is, tv_ok, tv_cancle;
        tv_is = (TextView) view.findViewById(R.id.tv_is);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_is.setText("已进行了盘点操作,是否保存这些记录?");
        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by isButtonClick so one tap sends one request; the NewBC callback
                // re-enables it whether the request succeeds or fails.
                if (isButtonClick) {
                    isButtonClick = false;
                    getAllInfo();
                    // isToYcInventory is false here, so on success NewBC closes the screen rather
                    // than opening the cloud-inventory page.
                    newBC(dialog, false, "2");
                } else {
                    NewPanInfoActivity.this.showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the current lines so that opening this document again offers to reload
                // them.
                saveSharedpreferences(1);
                finish();
            }
        });
    }

    /**
     * 得到总条目数totaldetails、实盘总数checknum和总金额checkamt
     */
    public void getAllInfo() {
        // Counts gain, loss and even lines only, so uncounted lines are left out of totaldetails.
        // Example: two counted lines, real 2 at price 5.5 and real 3 at price 2, plus one
        // uncounted line, give totaldetails "2", checknum "5.0" and checkamt "17.0"; the doubles
        // are concatenated, so whole numbers keep a ".0". The sums skip lines whose panState is 1,
        // which is only current after setDataFirst has classified the list.
        totaldetails = "" + (myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size() + myNewPanAllModles_Ying.size());
        double parseInt = 0;
        double allMoney = 0;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                parseInt = parseInt + MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty);
            }
        }
        checknum = "" + parseInt;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                allMoney += MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty) * MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).paperprice);
            }
        }
        checkamt = "" + allMoney;
    }

    /**
     * 审核的dialog
     *
     * @param view   dialog的布局
     * @param dialog dialog对象
     */
    private void lisnerSh(View view, final Dialog dialog) {
        // Asks how uncounted lines are handled before the audit: even (1), none (2) or delete (3),
        // matching the flag values setShenHeDatas sends.
        TextView tv_N = (TextView) view.findViewById(R.id.tv_N);
        CheckBox ck_panPing = (CheckBox) view.findViewById(R.id.ck_panPing);
        CheckBox ck_panWu = (CheckBox) view.findViewById(R.id.ck_panWu);
        CheckBox ck_panShan = (CheckBox) view.findViewById(R.id.ck_panShan);
        TextView tv_sH = (TextView) view.findViewById(R.id.tv_sH);
        TextView tv_qX = (TextView) view.findViewById(R.id.tv_qX);

        // The title shows how many lines are still uncounted, through a formatted HTML string
        // resource.
        tv_N.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_dialog_title), myNewPanAllModles_Wei.size())));
        // The audit button starts grey; its background doubles as the record of whether a choice
        // has been made, and its click handler checks it.
        tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
        //盘平
        ck_panPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking one box clears the other two, so at most one is ticked; the audit button
                // turns to textround5 when one is ticked and back to grey when none is. The other
                // two boxes follow the same rule.
                if (ck_panPing.isChecked()) {
                    ck_panPing.setChecked(true);
                    ck_panWu.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panPing.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });
        //盘无
        ck_panWu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_panWu.isChecked()) {
                    ck_panWu.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panWu.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });
        //删除
        ck_panShan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_panShan.isChecked()) {
                    ck_panShan.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panWu.setChecked(false);
                } else {
                    ck_panShan.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });
        //审核
        tv_sH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Compares drawable constant states to tell whether the button is still grey,
                // which means no handling option is ticked yet.
                if (tv_sH.getBackground().getConstantState().equals(NewPanInfoActivity.this.getResources().getDrawable(R.drawable.textround2_hui).getConstantState())) {
                    ToastUtil.showToast("请先选择一种处理方式");
                    return;
                }
                // Totals are computed before the branch so both possible requests send current
                // values.
                NewPanInfoActivity.this.getAllInfo();
                boolean isYunCangPackingBoolean = false;
                //先调用盘点接口 盘赢和盘亏的走未审核
                if (myNewPanAllModles_Ying.size() == 0 && myNewPanAllModles_Kui.size() == 0) {
                    isYunCangPackingBoolean = false;
                } else {
                    isYunCangPackingBoolean = true;
                }
                // In the cloud-packing flow with gain or loss lines, the count is saved through
                // newBC and the cloud-inventory page follows; the flag becomes 1 for even, 2 for
                // none, and stays 3 only when delete is ticked.
                if (getIntent().hasExtra("isYunCangPackingProcess") && isYunCangPackingBoolean) {//云仓出库特殊处理
                    if (!isButtonClick) {
                        NewPanInfoActivity.this.showLoadDialog();
                        return;
                    }
                    isButtonClick = false;
                    String flag = "3";
                    if (ck_panPing.isChecked()) {
                        flag = "1";
                    } else if (ck_panWu.isChecked()) {
                        flag = "2";
                    } else if (!ck_panShan.isChecked()) {
                        flag = "2";
                    }
                    newBC(dialog, true, flag);
                } else {
                    // Otherwise the audit is sent directly, with the same 1, 2 and 3 mapping that
                    // setShenHeDatas documents.
                    if (ck_panPing.isChecked()) {//盘平
                        setShenHeDatas("1");
                    } else if (ck_panWu.isChecked()) {//盘无
                        setShenHeDatas("2");
                    } else if (ck_panShan.isChecked()) {//删除
                        setShenHeDatas("3");
                    }
                }
            }
        });
        //取消
        tv_qX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The button reads 确认 in the cloud-packing flow, where it saves and moves on, and 审核
        // everywhere else.
        if (getIntent().hasExtra("isYunCangPackingProcess")) {//云仓出库特殊处理
            tv_sH.setText("确认");
        } else {
            tv_sH.setText("审核");
        }
    }

    /**
     * True while no save or audit request is in flight; taps set it false and every NewBC and
     * SetShenHeDatas callback, success or failure, sets it back.
     */
    private boolean isButtonClick = true;

    /**
     * 新的保存方法
     *
     * @param dialog          保存成功或失败后要关闭的dialog
     * @param isToYcInventory 保存成功后是否进入云仓盘点页面
     * @param flag            处理方式
     */
    public void newBC(Dialog dialog, boolean isToYcInventory, String flag) {
        // Sends StockCheckAction.EndCheck with the totals from getAllInfo and a table of lines.
        // Lines whose checkstate parses to 0 are skipped in both branches, so only counted lines
        // are saved.
        NewPanInfoActivity.this.showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.EndCheck", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("flag", flag);
        paramats.setParameter("checkerid", mUser.userid);
        paramats.setParameter("checkername", mUser.username);
        paramats.setParameter("totaldetails", totaldetails);
        paramats.setParameter("checknum", checknum);
        paramats.setParameter("checkamt", checkamt);
        // isCentralCheck tells the server whether this save belongs to the cloud-packing flow,
        // "1", or not, "0".
        if (getIntent().hasExtra("isYunCangPackingProcess")) {
            paramats.setParameter("isCentralCheck", "1");
        } else {
            paramats.setParameter("isCentralCheck", "0");
        }
        List<MyNewPanBCModle> list = new ArrayList<>();

        // A missing IsMoreStkId setting is treated as an empty string, which selects the
        // single-location branch.
        String string = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
        if (StringUtil.isSame(string, "1")) {
            if (newPanAllModles_All.size() != 0) {
                // With multiple locations the vendor id is taken from the first line only, and
                // only when the list is not empty.
                paramats.setParameter("vendorId", newPanAllModles_All.get(0).vendorid);
            }
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
                myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
                myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
                myNewPanBCModle.id = newPanAllModles_All.get(i).id;
                myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
                myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                // The book quantity is sent as "0" in this branch, for the main row and for every
                // shelf row.
                myNewPanBCModle.paperqty = "0";
                myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
                myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
                // Shelf details split a line's real quantity over shelves: the main row keeps the
                // remainder and each shelf gets its own row with id "0". Example: a real quantity
                // of 10 with shelves holding 3 and 4 sends a main row of 3 and shelf rows of 3 and
                // 4.
                String mrealqty = "0";
                for (int j = 0; j < newPanAllModles_All.get(i).mListShelfDetails.size(); j++) {
                    mrealqty = MyDoubleUtils.add(mrealqty, newPanAllModles_All.get(i).mListShelfDetails.get(j).shelSPNums);
                }
                myNewPanBCModle.realqty = MyDoubleUtils.sub(newPanAllModles_All.get(i).mrealqty, mrealqty);
                myNewPanBCModle.stkid = newPanAllModles_All.get(i).stkid;
                if (MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).checkstate) != 0) {
                    list.add(myNewPanBCModle);
                }
                for (int j = 0; j < newPanAllModles_All.get(i).mListShelfDetails.size(); j++) {
                    MyNewPanBCModle myNewPanBCModle2 = new MyNewPanBCModle();
                    myNewPanBCModle2.whid = newPanAllModles_All.get(i).whid;
                    myNewPanBCModle2.prodid = newPanAllModles_All.get(i).prodid;
                    myNewPanBCModle2.id = "0";
                    myNewPanBCModle2.mid = newPanAllModles_All.get(i).mid;
                    myNewPanBCModle2.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                    myNewPanBCModle2.paperqty = "0";
                    myNewPanBCModle2.procode = newPanAllModles_All.get(i).prodcode;
                    myNewPanBCModle2.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                    myNewPanBCModle2.checkstate = newPanAllModles_All.get(i).checkstate;
                    myNewPanBCModle2.realqty = newPanAllModles_All.get(i).mListShelfDetails.get(j).shelSPNums;
                    // Shelf rows carry the shelf's own stock id instead of the line's.
                    myNewPanBCModle2.stkid = newPanAllModles_All.get(i).mListShelfDetails.get(j).shelfStkid;
                    if (MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).checkstate) != 0) {
                        list.add(myNewPanBCModle2);
                    }
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
                myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
                myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
                // Single-location rows send the real and book quantities as they are stored.
                myNewPanBCModle.realqty = newPanAllModles_All.get(i).mrealqty;
                myNewPanBCModle.id = newPanAllModles_All.get(i).id;
                myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
                myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                myNewPanBCModle.paperqty = newPanAllModles_All.get(i).paperqty;
                myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
                myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
                if (MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).checkstate) != 0) {
                    list.add(myNewPanBCModle);
                }
            }
        }
        // fastjson turns the row list into the JSON table parameter.
        paramats.setParameter("table", JSON.toJSON(list));
        // The dialog and the flag for the next page are held by the callback, which closes the
        // dialog and chooses between closing the screen and opening the cloud-inventory page.
        ApiCaller2 request = new ApiCaller2(new NewBC(NewPanInfoActivity.this, dialog, isToYcInventory));
        request.entrace(Constant.getErpUrl(NewPanInfoActivity.this), paramats, NewPanInfoActivity.this, false);
    }

    /**
     * 审核方法
     * 盘平=1,盘无=2,删除=3
     *
     * @param flag 未盘配件的处理方式
     */
    public void setShenHeDatas(String flag) {
        // Sends StockCheckAction.CheckAndAudit with the document id, the auditor and the flag for
        // uncounted lines. Unlike newBC it sends every line, counted or not, so the flag can act
        // on the uncounted ones; the shelf split is the same as in newBC.
        NewPanInfoActivity.this.showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.CheckAndAudit", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("checkerid", mUser.userid);
        paramats.setParameter("checkername", mUser.username);
        paramats.setParameter("totaldetails", totaldetails);
        paramats.setParameter("checknum", checknum);
        paramats.setParameter("checkamt", checkamt);
        paramats.setParameter("auditname", mUser.username);//审核人姓名
        paramats.setParameter("auditid", mUser.userid);//审核人id
        paramats.setParameter("id", mHjInventoryInformationList.id);
        // Empty when nothing is uncounted, otherwise "1", "2" or "3" from lisnerSh.
        paramats.setParameter("flag", flag);
        List<MyNewPanBCModle> list = new ArrayList<>();

        String string = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
        if (StringUtil.isSame(string, "1")) {
            if (newPanAllModles_All.size() != 0) {
                paramats.setParameter("vendorId", newPanAllModles_All.get(0).vendorid);
            }
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
                myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
                myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
                myNewPanBCModle.id = newPanAllModles_All.get(i).id;
                myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
                myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                myNewPanBCModle.paperqty = "0";
                myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
                myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
                String mrealqty = "0";
                for (int j = 0; j < newPanAllModles_All.get(i).mListShelfDetails.size(); j++) {
                    mrealqty = MyDoubleUtils.add(mrealqty, newPanAllModles_All.get(i).mListShelfDetails.get(j).shelSPNums);
                }
                myNewPanBCModle.realqty = MyDoubleUtils.sub(newPanAllModles_All.get(i).mrealqty, mrealqty);
                myNewPanBCModle.stkid = newPanAllModles_All.get(i).stkid;
                list.add(myNewPanBCModle);
                for (int j = 0; j < newPanAllModles_All.get(i).mListShelfDetails.size(); j++) {
                    MyNewPanBCModle myNewPanBCModle2 = new MyNewPanBCModle();
                    myNewPanBCModle2.whid = newPanAllModles_All.get(i).whid;
                    myNewPanBCModle2.prodid = newPanAllModles_All.get(i).prodid;
                    myNewPanBCModle2.id = "0";
                    myNewPanBCModle2.mid = newPanAllModles_All.get(i).mid;
                    myNewPanBCModle2.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                    myNewPanBCModle2.paperqty = "0";
                    myNewPanBCModle2.procode = newPanAllModles_All.get(i).prodcode;
                    myNewPanBCModle2.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                    myNewPanBCModle2.checkstate = newPanAllModles_All.get(i).checkstate;
                    myNewPanBCModle2.realqty = newPanAllModles_All.get(i).mListShelfDetails.get(j).shelSPNums;
                    myNewPanBCModle2.stkid = newPanAllModles_All.get(i).mListShelfDetails.get(j).shelfStkid;
                    list.add(myNewPanBCModle2);
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
                myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
                myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
                myNewPanBCModle.realqty = newPanAllModles_All.get(i).mrealqty;
                myNewPanBCModle.id = newPanAllModles_All.get(i).id;
                myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
                myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
                myNewPanBCModle.paperqty = newPanAllModles_All.get(i).paperqty;
                myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
                myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
                myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
                list.add(myNewPanBCModle);
            }
        }

        paramats.setParameter("table", JSON.toJSON(list));
        ApiCaller2 request = new ApiCaller2(new SetShenHeDatas(NewPanInfoActivity.this));
        request.entrace(Constant.getErpUrl(NewPanInfoActivity.this), paramats, NewPanInfoActivity.this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanner broadcasts are received only while the screen is in front: the receiver is
        // registered here and dropped in onPause.
        Common.getInstance(NewPanInfoActivity.this).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(final String barCode, String pkId, String pkNums, final String originalCode) {
                // While the presenter's stock-id dialog is open, a scan fills its stock-id field
                // and refreshes its balance instead of counting a line.
                if (newPanInfoPresenter.dialogOnItemStkid != null && newPanInfoPresenter.dialogOnItemStkid.isShowing()) {
                    newPanInfoPresenter.et_topSearchStkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    newPanInfoPresenter.setBalanceData(NewPanInfoActivity.this);
                } else {
                    // Codes rejected by StringUtil.isMatches skip the YC decode and go straight to
                    // normal matching, with the cleaned barcode and the raw code passed
                    // separately.
                    if (!StringUtil.isMatches(originalCode)) {
                        et_editText.setText("");
                        et_editText.setText(barCode);
                        setSouOrSao(barCode, originalCode);
                        return;
                    }
                    // Otherwise the code is tried as a YC code first, which adds the code's own
                    // quantity; if that fails it is matched as a normal code, which adds one.
                    YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel ycModel) {
                            et_editText.setText("");
                            et_editText.setText(ycModel.barcode);
                            setSouOrSaoYC(ycModel);
                        }

                        @Override
                        public void failue() {
                            et_editText.setText("");
                            et_editText.setText(barCode);
                            setSouOrSao(barCode, originalCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so scans stop reaching this screen once another
        // one is in front.
        Common.getInstance(NewPanInfoActivity.this).unRegisterScanBroadCast2();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Rows can be edited only in state 1. position indexes the list of the visible tab, so
        // each branch reads from the matching list.
        if (state == 1) {
            // With multiple stock locations the presenter's dialog is used; its callback reports 1
            // for even, 2 for none, or any other value for an entered quantity.
            String string = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
            if (StringUtil.isSame(string, "1")) {
                if (view_pan_all.getVisibility() == View.VISIBLE) {
                    // The All branch hands the presenter the full line itself; the other tabs hand
                    // it the display copy.
                    newPanInfoPresenter.clickOnItemStkidDialog(NewPanInfoActivity.this, newPanAllModles_All.get(position), null, new INewPanInfoCallback.IClickQtyPPCallback() {
                        @Override
                        public void clickQtyPP(int panFlag) {
                            if (panFlag == 1) {//平盘
                                setDatas_ping(position);
                            } else if (panFlag == 2) {//无盘
                                setDatas_wu(position);
                            } else {
                                // The entered quantity plus all shelf quantities becomes the real
                                // quantity. Example: entering 2 on a line with shelves holding 3
                                // and 4 sets it to 9.
                                String nums = MyDoubleUtils.add("0", newPanInfoPresenter.et_spNums.getText().toString());
                                for (int i = 0; i < newPanAllModles_All.get(position).mListShelfDetails.size(); i++) {
                                    nums = MyDoubleUtils.add(nums, newPanAllModles_All.get(position).mListShelfDetails.get(i).shelSPNums);
                                }
                                setPanOkDatas(position, nums);
                            }
                        }
                    }, NewPanInfoActivity.this);
                } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                    newPanInfoPresenter.clickOnItemStkidDialog(NewPanInfoActivity.this, null, myNewPanAllModles_Ying.get(position), new INewPanInfoCallback.IClickQtyPPCallback() {
                        @Override
                        public void clickQtyPP(int panFlag) {
                            if (panFlag == 1) {//平盘
                                setDatas_ping(position);
                            } else if (panFlag == 2) {//无盘
                                setDatas_wu(position);
                            } else {
                                String nums = MyDoubleUtils.add("0", newPanInfoPresenter.et_spNums.getText().toString());
                                for (int i = 0; i < myNewPanAllModles_Ying.get(position).mListShelfDetails.size(); i++) {
                                    nums = MyDoubleUtils.add(nums, myNewPanAllModles_Ying.get(position).mListShelfDetails.get(i).shelSPNums);
                                }
                                // The display copy holds its own shelf list, filled in
                                // setDataFirst, so the edited shelves are copied back into the
                                // full line with the same product id and warehouse before
                                // setPanOkDatas rebuilds the buckets.
                                for (int i = 0; i < newPanAllModles_All.size(); i++) {
                                    if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                                        newPanAllModles_All.get(i).mListShelfDetails.clear();
                                        newPanAllModles_All.get(i).mListShelfDetails.addAll(myNewPanAllModles_Ying.get(position).mListShelfDetails);
                                        break;
                                    }
                                }
                                setPanOkDatas(position, nums);
                            }
                        }
                    }, NewPanInfoActivity.this);
                } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                    newPanInfoPresenter.clickOnItemStkidDialog(NewPanInfoActivity.this, null, myNewPanAllModles_Kui.get(position), new INewPanInfoCallback.IClickQtyPPCallback() {
                        @Override
                        public void clickQtyPP(int panFlag) {
                            if (panFlag == 1) {//平盘
                                setDatas_ping(position);
                            } else if (panFlag == 2) {//无盘
                                setDatas_wu(position);
                            } else {
                                String nums = MyDoubleUtils.add("0", newPanInfoPresenter.et_spNums.getText().toString());
                                for (int i = 0; i < myNewPanAllModles_Kui.get(position).mListShelfDetails.size(); i++) {
                                    nums = MyDoubleUtils.add(nums, myNewPanAllModles_Kui.get(position).mListShelfDetails.get(i).shelSPNums);
                                }
                                for (int i = 0; i < newPanAllModles_All.size(); i++) {
                                    if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                                        newPanAllModles_All.get(i).mListShelfDetails.clear();
                                        newPanAllModles_All.get(i).mListShelfDetails.addAll(myNewPanAllModles_Kui.get(position).mListShelfDetails);
                                        break;
                                    }
                                }
                                setPanOkDatas(position, nums);
                            }
                        }
                    }, NewPanInfoActivity.this);
                } else {
                    newPanInfoPresenter.clickOnItemStkidDialog(NewPanInfoActivity.this, null, myNewPanAllModles_Ping.get(position), new INewPanInfoCallback.IClickQtyPPCallback() {
                        @Override
                        public void clickQtyPP(int panFlag) {
                            if (panFlag == 1) {//平盘
                                setDatas_ping(position);
                            } else if (panFlag == 2) {//无盘
                                setDatas_wu(position);
                            } else {
                                String nums = MyDoubleUtils.add("0", newPanInfoPresenter.et_spNums.getText().toString());
                                for (int i = 0; i < myNewPanAllModles_Ping.get(position).mListShelfDetails.size(); i++) {
                                    nums = MyDoubleUtils.add(nums, myNewPanAllModles_Ping.get(position).mListShelfDetails.get(i).shelSPNums);
                                }
                                for (int i = 0; i < newPanAllModles_All.size(); i++) {
                                    if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                                        newPanAllModles_All.get(i).mListShelfDetails.clear();
                                        newPanAllModles_All.get(i).mListShelfDetails.addAll(myNewPanAllModles_Ping.get(position).mListShelfDetails);
                                        break;
                                    }
                                }
                                setPanOkDatas(position, nums);
                            }
                        }
                    }, NewPanInfoActivity.this);
                }


            } else {
                // Single location: a simple dialog offering even, none or a typed quantity.
                final Dialog dialog = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                View view_dialog = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpanorping, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view_dialog);
                dialog.show();
                lisnerItemStart(view_dialog, dialog, position);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                dialog.getWindow().setAttributes(p);
            }
        }

    }

    /**
     * item点击弹出的dialog
     *
     * @param view_dialog dialog的布局
     * @param dialog      dialog对象
     * @param position    点击的条目位置
     */
    public void lisnerItemStart(final View view_dialog, final Dialog dialog, final int position) {
        // Wires the single-location row dialog; every action resolves position through the visible
        // tab before changing the full list.
        TextView tv_zmNums_dialog;
        final EditText et_dialog;
        TextView tv_panPing, tv_panWu, tv_ok, tv_cancle;

        tv_zmNums_dialog = (TextView) view_dialog.findViewById(R.id.tv_zmNums_dialog);
        et_dialog = (EditText) view_dialog.findViewById(R.id.et_dialog);
        tv_panPing = (TextView) view_dialog.findViewById(R.id.tv_panPing);
        tv_panWu = (TextView) view_dialog.findViewById(R.id.tv_panWu);
        tv_ok = (TextView) view_dialog.findViewById(R.id.tv_ok);
        tv_cancle = (TextView) view_dialog.findViewById(R.id.tv_cancle);

        // Shows the book quantity from whichever list backs the visible tab.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + newPanAllModles_All.get(position).paperqty);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ying.get(position).zM_nums);
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Kui.get(position).zM_nums);
        } else {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ping.get(position).zM_nums);
        }
        tv_panPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDatas_ping(position);
                dialog.dismiss();
            }
        });
        tv_panWu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setDatas_wu(position);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is stored unchanged as the real quantity; setDataFirst then
                // parses it with MyIntegerUtils.parseDouble when classifying.
                setPanOkDatas(position, et_dialog.getText().toString());
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 得到盘点详情
     */
    protected void getCheckInfoById() {
        // Requests the document's detail lines in one page of up to 10000 rows;
        // GetStockCheckInfoListener replaces the full list with the result.
        NewPanInfoActivity.this.showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.GetStkCheckDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", this.userToken);
        paramats.setParameter("checkstate", "");
        paramats.setParameter("mid", mHjInventoryInformationList.id);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10000;
        paramats.Pager = pager;
        ApiCaller2 request = new ApiCaller2(new GetStockCheckInfoListener(NewPanInfoActivity.this));
        request.entrace(Constant.getErpUrl(NewPanInfoActivity.this), paramats, NewPanInfoActivity.this, false);
    }

    /**
     * 盘平：实盘数设为账面数
     *
     * @param position 当前列表中的位置
     */
    public void setDatas_ping(int position) {
        // Marks a line as even: the real quantity becomes the book quantity and checkstate becomes
        // "1". In the filtered tabs the full line is found by product id and warehouse, and the
        // first match is changed.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        }
    }

    /**
     * 盘无：账面数为0时实盘数设为账面数，否则设为0
     *
     * @param position 当前列表中的位置
     */
    public void setDatas_wu(int position) {
        // Either way the line ends with a real quantity of zero and checkstate "1"; when the book
        // quantity is already zero its own string is kept. In the filtered tabs the book quantity
        // is read from the display copy and the full line is found by product id and warehouse.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            if (MyIntegerUtils.parseDouble(newPanAllModles_All.get(position).paperqty) == 0) {
                newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(position).mrealqty = "0";
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            }
            return;
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            double allnums = MyIntegerUtils.parseDouble(myNewPanAllModles_Ying.get(position).zM_nums);
            int panIndex = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    panIndex = i;
                }
            }
            if (allnums == 0) {
                newPanAllModles_All.get(panIndex).mrealqty = newPanAllModles_All.get(panIndex).paperqty;
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(panIndex).mrealqty = "0";
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            }
            return;
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            double allnums = MyIntegerUtils.parseDouble(myNewPanAllModles_Kui.get(position).zM_nums);
            int panIndex = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    panIndex = i;
                }
            }
            if (allnums == 0) {
                newPanAllModles_All.get(panIndex).mrealqty = newPanAllModles_All.get(panIndex).paperqty;
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(panIndex).mrealqty = "0";
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            }
            return;
        } else {
            double allnums = MyIntegerUtils.parseDouble(myNewPanAllModles_Ping.get(position).zM_nums);
            int panIndex = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    panIndex = i;
                }
            }
            if (allnums == 0) {
                newPanAllModles_All.get(panIndex).mrealqty = newPanAllModles_All.get(panIndex).paperqty;
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(panIndex).mrealqty = "0";
                newPanAllModles_All.get(panIndex).checkstate = "1";
                setDataFirst(false);
            }
            return;
        }
    }

    /**
     * 设置实盘数
     */
    public void setPanOkDatas(int position, String str_nums) {
        // Stores the given text as the real quantity and marks the line counted, then reclassifies
        // with booisSao false, which moves uncounted lines back to the top.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = str_nums;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid) && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    return;
                }
            }
        }
    }

    /**
     * 扫码处理
     */
    public void setSouOrSao(String barCode, String originalCode) {
        // Matches a scanned or typed code to one line and adds 1 to its real quantity. The first
        // line whose barcode, product code, product id, vendor-rule code, manufacturer pattern or
        // drawing number matches wins. A product listed in more than one warehouse is refused.
        // With only a partial match the reordered list is the result; with no match an error sound
        // and toast follow.
        String barCodeString1 = "";
        String barCodeString = "";

        // Mode 2 derives the two candidate codes from barCode through the Constant helpers.
        if (isScanCutCode == 2) {
            //如果扫切码
            String barcode = Constant.getBarcode(barCode);
            String barcodePCD = Constant.confirmPick(barCode, this, true);
            barCodeString1 = barcodePCD;
            barCodeString = barcode;
        } else if (isScanCutCode == 1) {
            //如果扫切码 切3位
            String barcodePCD1 = Constant.getBarcodePCD(originalCode);
            // Mode 1 drops the last three characters when the decoded code is longer than three.
            // Example: "ABC12345" becomes "ABC12", while a code of three characters or fewer stays
            // as it is. Both candidates come from the same call, so they end up equal.
            String barcodePCD2 = Constant.getBarcodePCD(originalCode);
            String barcode1 = "";
            if (!StringUtil.isEmpty(barcodePCD2) && barcodePCD2.length() > 3) {
                barcode1 = barcodePCD1.substring(0, barcodePCD1.length() - 3);
                barCodeString = barcode1;
            } else {
                barcode1 = barcodePCD1;
                barCodeString = barcode1;
            }
            String barcodePCD = "";
            if (!StringUtil.isEmpty(barcodePCD2) && barcodePCD2.length() > 3) {
                barcodePCD = barcodePCD2.substring(0, barcodePCD2.length() - 3);
                barCodeString1 = barcodePCD;
            } else {
                barcodePCD = barcodePCD2;
                barCodeString1 = barcodePCD;
            }
        } else {
            //无切码
            String barcodePCD1 = Constant.getBarcodePCD(originalCode);
            // Without cutting, both candidates are the decoded form of the raw code.
            String barcodePCD2 = Constant.getBarcodePCD(originalCode);
            barCodeString1 = barcodePCD2;
            barCodeString = barcodePCD1;
        }

        // Lines whose name, origin, spec, brand or car model give a partial match are moved to the
        // top in their existing order, so they show first even when no exact match follows.
        List<NewPanAllModle> eventsADP = new ArrayList<>();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            boolean containBoolean = drowIsMoreSame(originalCode, newPanAllModles_All.get(i));
            if (containBoolean) {
                eventsADP.add(newPanAllModles_All.get(i));
            }
        }
        if (eventsADP.size() != 0) {
            newPanAllModles_All.removeAll(eventsADP);
            newPanAllModles_All.addAll(0, eventsADP);
            myAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // In mode 2 the line's product code and product id are normalized with replaceLine,
            // and the id also with subZeroAndDot, before comparing; the other modes compare them
            // as stored.
            if (!StringUtil.isSame(barCodeString, newPanAllModles_All.get(i).barcode) &&
                    !StringUtil.isSame(barCodeString, (isScanCutCode == 2 ? StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode) : newPanAllModles_All.get(i).prodcode)) &&
                    !StringUtil.isSame(barCodeString, (isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)) : newPanAllModles_All.get(i).prodid)) &&
                    !StringUtil.isSame(barCodeString1, newPanAllModles_All.get(i).barcode) &&
                    !StringUtil.isSame(barCodeString1, (isScanCutCode == 2 ? StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode) : newPanAllModles_All.get(i).prodcode)) &&
                    !StringUtil.isSame(barCodeString1, (isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)) : newPanAllModles_All.get(i).prodid)) &&
                    !StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), newPanAllModles_All.get(i).barcode) &&
                    !StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), newPanAllModles_All.get(i).prodcode) &&
                    !StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), newPanAllModles_All.get(i).prodid) &&
                    !StringUtil.getMatcherUpdateDatas(newPanAllModles_All.get(i).manufacturer_regex, originalCode) &&
                    !drowIsSame(originalCode, newPanAllModles_All.get(i))
                    ) {

            } else { //匹配到配件
                // The same product id on another row means the product sits in several warehouses;
                // a scan cannot tell which one to count, so the user must count it by tapping.
                for (int u = 0; u < newPanAllModles_All.size(); u++) {
                    if (newPanAllModles_All.get(i).prodid.equals(newPanAllModles_All.get(u).prodid) && i != u) {
                        ToastUtil.showToast("配件存在多仓情况，请手动盘点");
                        return;
                    }
                }
                MobclickAgent.onEvent(this, "check_billinginfo_scanmy", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "check_billinginfo_scanmy", "check_billinginfo_scanmy", 1, UmengparameterUtils.setParameter());
                //先把这一条数据添加到第一条去
                List<NewPanAllModle> list = new ArrayList<>();
                // The matched line moves to index 0 because the rest of this branch and
                // setDataFirst(true) read the scanned line from there.
                list.add(newPanAllModles_All.get(i));
                newPanAllModles_All.remove(i);
                newPanAllModles_All.add(0, list.get(0));
                String string = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
                // With multiple locations and no shelf details yet, a scan opens the presenter's
                // dialog for the first line instead of adding one.
                if (StringUtil.isSame(string, "1") && list.get(0).mListShelfDetails.size() == 0) {
                    myAdapter.notifyDataSetChanged();
                    newPanInfoPresenter.clickOnItemStkidDialog(NewPanInfoActivity.this, newPanAllModles_All.get(0), null, new INewPanInfoCallback.IClickQtyPPCallback() {
                        @Override
                        public void clickQtyPP(int panFlag) {
                            if (panFlag == 1) {//平盘
                                setDatas_ping(0);
                            } else if (panFlag == 2) {//无盘
                                setDatas_wu(0);
                            } else {
                                // The entered quantity plus existing shelf quantities becomes the
                                // real quantity, written directly to index 0 of the full list,
                                // where the scanned line now sits.
                                String nums = MyDoubleUtils.add("0", newPanInfoPresenter.et_spNums.getText().toString());
                                for (int i = 0; i < newPanAllModles_All.get(0).mListShelfDetails.size(); i++) {
                                    nums = MyDoubleUtils.add(nums, newPanAllModles_All.get(0).mListShelfDetails.get(i).shelSPNums);
                                }
                                newPanAllModles_All.get(0).mrealqty = nums;
                                newPanAllModles_All.get(0).checkstate = "1";
                                setDataFirst(false);
                            }
                        }
                    }, NewPanInfoActivity.this);
                } else {
                    // Each scan adds one: a real quantity of "4" becomes "5.0", and setDataFirst
                    // then passes it through subZeroAndDot.
                    double nums = MyIntegerUtils.parseDouble(newPanAllModles_All.get(0).mrealqty);
                    newPanAllModles_All.get(0).mrealqty = (nums + 1) + "";
                    newPanAllModles_All.get(0).checkstate = "1";
                    // true selects scan feedback in setDataFirst instead of moving uncounted lines
                    // up, so the scanned line stays first.
                    setDataFirst(true);
                }
                return;
            }
        }
        // A partial match without an exact one ends quietly, since those lines were already moved
        // to the top.
        for (int u = 0; u < newPanAllModles_All.size(); u++) {
            boolean containBoolean = drowIsMoreSame(originalCode, newPanAllModles_All.get(u));
            if (containBoolean) return;
        }
        // The error sound's player is released by releaseOnCompletion once it has played.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.setOnCompletionListener(releaseOnCompletion);
        mp.start();
        ToastUtil.showToast("未搜索到数据");
    }

    /**
     * True when StringUtil.isContain reports a match between the code and any of name, origin,
     * spec, brand or car model. setSouOrSao uses it to reorder lines and to decide whether a miss
     * stays silent; it changes no quantity.
     */
    public boolean drowIsMoreSame(String originalCode, NewPanAllModle newPanAllModle) {
        return //名称、产地、规格、品牌或车型包含扫码内容
                (StringUtil.isContain(newPanAllModle.prodname, originalCode) ||
                        StringUtil.isContain(newPanAllModle.prodarea, originalCode) ||
                        StringUtil.isContain(newPanAllModle.spec, originalCode) ||
                        StringUtil.isContain(newPanAllModle.brandname, originalCode) ||
                        StringUtil.isContain(newPanAllModle.fitcar, originalCode));
    }

    /**
     * Matches by drawing number according to the global isScanDrawingNumbers setting: "1" compares
     * the single drawing number, "2" compares each comma-separated entry of drawingnumbers, so
     * "A1,B2" matches a scan of "B2"; a missing or other setting gives false.
     */
    public boolean drowIsSame(String originalCode, NewPanAllModle newPanAllModle) {
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null)

            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                return StringUtil.isSame(newPanAllModle.drowingno, originalCode);
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                //多代替图号扫码
                String[] split = newPanAllModle.drawingnumbers.split(",");
                if (split != null)
                    for (int i = 0; i < split.length; i++)
                        if (StringUtil.isSame(split[i], originalCode))
                            return true;
            }
        return false;
    }


    /**
     * YC码的扫码处理
     */
    public void setSouOrSaoYC(YCModel ycModel) {
        // Counts a decoded YC code: the first line whose drawing number equals the code's gets the
        // code's quantity added. qty is cleaned with subZeroAndDot and parsed as an int, so a
        // quantity of 3 on a line at 5 gives "8.0" before setDataFirst normalizes it. The
        // multi-warehouse refusal, move to top and error sound follow setSouOrSao.
        String drawingno = ycModel.drawingno;
        int qty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(ycModel.qty));
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (StringUtil.isSame(drawingno, newPanAllModles_All.get(i).drowingno)) {
                for (int u = 0; u < newPanAllModles_All.size(); u++) {
                    if (newPanAllModles_All.get(i).prodid.equals(newPanAllModles_All.get(u).prodid) && i != u) {
                        ToastUtil.showToast("配件存在多仓情况，请手动盘点");
                        return;
                    }
                }
                MobclickAgent.onEvent(this, "check_billinginfo_scanyc", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "check_billinginfo_scanyc", "check_billinginfo_scanyc", 1, UmengparameterUtils.setParameter());
                //先把这一条数据添加到第一条去
                List<NewPanAllModle> list = new ArrayList<>();
                list.add(newPanAllModles_All.get(i));
                newPanAllModles_All.remove(i);
                newPanAllModles_All.add(0, list.get(0));
                double nums = MyIntegerUtils.parseDouble(newPanAllModles_All.get(0).mrealqty);
                // Adding the decoded count instead of one is the only difference from a normal
                // scan.
                newPanAllModles_All.get(0).mrealqty = (nums + qty) + "";
                newPanAllModles_All.get(0).checkstate = "1";
                setDataFirst(true);
                return;
            }
        }
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.setOnCompletionListener(releaseOnCompletion);
        mp.start();
        ToastUtil.showToast("未搜索到数据");
    }

    /**
     * 按账面数和实盘数分出未盘、盘盈、盘亏、盘平，并刷新界面
     */
    public void setDataFirst(boolean booisSao) {
        // isBaoCun counts these calls, plus one when a draft is accepted. A fresh server load
        // calls this once, leaving 1, so leaving does not prompt; accepting a draft gives 2 and
        // any edit adds more, so leaving asks whether to save.
        isBaoCun++;
        // All four buckets are rebuilt from the full list on each call and are not edited anywhere
        // else; the adapter shows these fresh copies.
        myNewPanAllModles_Wei.clear();
        myNewPanAllModles_Ying.clear();
        myNewPanAllModles_Kui.clear();
        myNewPanAllModles_Ping.clear();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // Book and real quantities are normalized in place with subZeroAndDot, so the stored
            // strings and any draft written later use that form.
            newPanAllModles_All.get(i).paperqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).paperqty);
            newPanAllModles_All.get(i).mrealqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).mrealqty);
            String zm = newPanAllModles_All.get(i).paperqty;
            String sp = newPanAllModles_All.get(i).mrealqty;
            double zmDouble = MyIntegerUtils.parseDouble(zm);
            double spDouble = MyIntegerUtils.parseDouble(sp);
            // checkstate "0" or empty means uncounted whatever the quantities are; panState 1
            // marks it so getAllInfo leaves it out of the totals.
            if (StringUtil.isSame(newPanAllModles_All.get(i).checkstate, "0") || (StringUtil.isEmpty(newPanAllModles_All.get(i).checkstate))) {//未盘点
                newPanAllModles_All.get(i).panState = 1;
                MyNewPanAllModle myNewPanAllModle = new MyNewPanAllModle();
                myNewPanAllModle.my_img = newPanAllModles_All.get(i).defaultimage;
                myNewPanAllModle.peiCode = newPanAllModles_All.get(i).prodcode;
                myNewPanAllModle.peiId = newPanAllModles_All.get(i).prodid;
                myNewPanAllModle.peiName = newPanAllModles_All.get(i).prodname;
                myNewPanAllModle.tuHao = newPanAllModles_All.get(i).drowingno;
                myNewPanAllModle.cheXing = newPanAllModles_All.get(i).fitcar;
                myNewPanAllModle.adress = newPanAllModles_All.get(i).prodarea;
                myNewPanAllModle.guiGe = newPanAllModles_All.get(i).spec;
                myNewPanAllModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//正则表达式
                myNewPanAllModle.brandname = newPanAllModles_All.get(i).brandname;
                myNewPanAllModle.cangName = newPanAllModles_All.get(i).storename;
                myNewPanAllModle.whid = newPanAllModles_All.get(i).whid;
                myNewPanAllModle.huoName = newPanAllModles_All.get(i).stkid;
                myNewPanAllModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                // Uncounted copies carry the unit prices as their money fields, while the counted
                // copies below carry the amount fields dis_paperamt and dis_realamt.
                myNewPanAllModle.zM_money = newPanAllModles_All.get(i).paperprice;
                myNewPanAllModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                myNewPanAllModle.sP_money = newPanAllModles_All.get(i).realprice;
                myNewPanAllModle.pYK_nums = MyDoubleUtils.sub(myNewPanAllModle.sP_nums, myNewPanAllModle.zM_nums);
                myNewPanAllModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                // The shelf details go into the copy's own list; onItemClick copies them back to
                // the full line after the presenter edits them.
                myNewPanAllModle.mListShelfDetails.addAll(newPanAllModles_All.get(i).mListShelfDetails);
                myNewPanAllModles_Wei.add(myNewPanAllModle);
            } else {//已盘点
                // Counted lines are split by comparing real with book quantity: greater and
                // non-zero is gain (2), smaller is loss (3), equal is even (4). Example: book 5
                // and real 7 give gain with a difference of 2; book 5 and real 3 give loss with
                // -2.
                if (zmDouble < spDouble && spDouble != 0) {//盘盈
                    newPanAllModles_All.get(i).panState = 2;
                    MyNewPanAllModle myNewPanAllModle = new MyNewPanAllModle();
                    myNewPanAllModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewPanAllModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewPanAllModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewPanAllModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewPanAllModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewPanAllModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewPanAllModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewPanAllModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewPanAllModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//正则表达式
                    myNewPanAllModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewPanAllModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewPanAllModle.whid = newPanAllModles_All.get(i).whid;
                    myNewPanAllModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewPanAllModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewPanAllModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewPanAllModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewPanAllModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewPanAllModle.pYK_nums = MyDoubleUtils.sub(myNewPanAllModle.sP_nums, myNewPanAllModle.zM_nums);
                    myNewPanAllModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModle.mListShelfDetails.addAll(newPanAllModles_All.get(i).mListShelfDetails);
                    myNewPanAllModles_Ying.add(myNewPanAllModle);
                } else if (zmDouble > spDouble) {//盘亏
                    newPanAllModles_All.get(i).panState = 3;
                    MyNewPanAllModle myNewPanAllModle = new MyNewPanAllModle();
                    myNewPanAllModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewPanAllModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewPanAllModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewPanAllModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewPanAllModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewPanAllModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewPanAllModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewPanAllModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewPanAllModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//正则表达式
                    myNewPanAllModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewPanAllModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewPanAllModle.whid = newPanAllModles_All.get(i).whid;
                    myNewPanAllModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewPanAllModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewPanAllModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewPanAllModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewPanAllModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewPanAllModle.pYK_nums = MyDoubleUtils.sub(myNewPanAllModle.sP_nums, myNewPanAllModle.zM_nums);
                    myNewPanAllModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModle.mListShelfDetails.addAll(newPanAllModles_All.get(i).mListShelfDetails);
                    myNewPanAllModles_Kui.add(myNewPanAllModle);
                } else if (zmDouble == spDouble) {//平盘
                    newPanAllModles_All.get(i).panState = 4;
                    MyNewPanAllModle myNewPanAllModle = new MyNewPanAllModle();
                    myNewPanAllModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewPanAllModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewPanAllModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewPanAllModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewPanAllModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewPanAllModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewPanAllModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewPanAllModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewPanAllModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//正则表达式
                    myNewPanAllModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewPanAllModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewPanAllModle.whid = newPanAllModles_All.get(i).whid;
                    myNewPanAllModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewPanAllModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewPanAllModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewPanAllModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewPanAllModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewPanAllModle.pYK_nums = MyDoubleUtils.sub(myNewPanAllModle.sP_nums, myNewPanAllModle.zM_nums);
                    myNewPanAllModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModle.mListShelfDetails.addAll(newPanAllModles_All.get(i).mListShelfDetails);
                    myNewPanAllModles_Ping.add(myNewPanAllModle);
                }
            }
        }
        // After a tap, uncounted lines move to the top in their current order, so the next line to
        // count is in view.
        if (!booisSao) {//点击
            List<NewPanAllModle> eventsB = new ArrayList<>();
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (newPanAllModles_All.get(i).panState == 1) {
                    NewPanAllModle newPanAllModle = newPanAllModles_All.get(i);
                    eventsB.add(newPanAllModle);
                }
            }
            newPanAllModles_All.removeAll(eventsB);
            newPanAllModles_All.addAll(0, eventsB);
        } else { //扫码
            // After a scan, the scanned line is at index 0 and its result sets the feedback: a
            // short vibration for gain or even, a double one for loss, each with the same sound.
            String sp = newPanAllModles_All.get(0).mrealqty;
            String zm = newPanAllModles_All.get(0).paperqty;
            double spDB = MyIntegerUtils.parseDouble(sp);
            double zmDB = MyIntegerUtils.parseDouble(zm);
            if (spDB > zmDB) {//盘盈
                VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();
            } else if (spDB == zmDB) {//平盘
                VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();
            } else {//盘亏
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();
            }
        }
        // Footer, header and list refresh only after all buckets are complete.
        setBootmDatas();
        setHeadDatas();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * bootm数据的改变
     */
    public void setBootmDatas() {
        // Counted is gain plus loss plus even, uncounted is the uncounted bucket; both are shown
        // through formatted HTML string resources.
        int yiPan = myNewPanAllModles_Ying.size() + myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size();
        int weiPan = myNewPanAllModles_Wei.size();
        tv_yiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_have_disk), yiPan)));
        tv_weiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_no_disk), weiPan)));
    }

    /**
     * 头部数据的改变操作
     */
    public void setHeadDatas() {
        // Labels show bucket sizes, such as 全部[12] or 盘盈[2]; the All count includes uncounted
        // lines, which have no tab of their own. The visible indicator decides which label is
        // coloured chengse, and the others are greyed.
        tv_pan_All.setText("全部[" + newPanAllModles_All.size() + "]");
        tv_pan_ying.setText("盘盈[" + myNewPanAllModles_Ying.size() + "]");
        tv_pan_kui.setText("盘亏[" + myNewPanAllModles_Kui.size() + "]");
        tv_pan_ping.setText("盘平[" + myNewPanAllModles_Ping.size() + "]");
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.VISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.VISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.VISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.VISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.chengse));
        }
    }


    /**
     * Renders the list of the visible tab; getCount and getView must read the same list, which
     * they do by checking the indicators in the same order.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                return newPanAllModles_All.size();
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Ying.size();
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Kui.size();
            } else {
                return myNewPanAllModles_Ping.size();
            }

        }

        /**
         * Rows are not read through getItem or getItemId; the click handler reads the lists by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Rows are recycled through the ViewHolder stored as the view's tag, so the lookups
            // run once per inflated row.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.item_u_newpaninfo, null);
                holder.img_title = (ImageView) view.findViewById(R.id.img_title);
                holder.tv_code_name = (TextView) view.findViewById(R.id.tv_code_name);
                holder.tv_pei_info = (TextView) view.findViewById(R.id.tv_pei_info);
                holder.tv_pei_cang = (TextView) view.findViewById(R.id.tv_pei_cang);
                holder.tv_zM = (TextView) view.findViewById(R.id.tv_zM);
                holder.tv_num_money_zM = (TextView) view.findViewById(R.id.tv_num_money_zM);
                holder.tv_sP = (TextView) view.findViewById(R.id.tv_sP);
                holder.tv_num_money_sP = (TextView) view.findViewById(R.id.tv_num_money_sP);
                holder.tv_wP = (TextView) view.findViewById(R.id.tv_wP);
                holder.tv_num_money_wP = (TextView) view.findViewById(R.id.tv_num_money_wP);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (view_pan_all.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(newPanAllModles_All.get(position).defaultimage, holder.img_title);
                // The placeholder image is set only when the image path is exactly the empty
                // string.
                if ("".equals(newPanAllModles_All.get(position).defaultimage))
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                holder.tv_code_name.setText(newPanAllModles_All.get(position).prodcode + "  " + newPanAllModles_All.get(position).prodname);
                holder.tv_pei_info.setText(newPanAllModles_All.get(position).drowingno + "  " + newPanAllModles_All.get(position).fitcar + "  " + newPanAllModles_All.get(position).prodarea + "  " + newPanAllModles_All.get(position).spec);
                holder.tv_pei_cang.setText("仓库:" + newPanAllModles_All.get(position).storename + "  货架:" + newPanAllModles_All.get(position).stkid);
                holder.tv_num_money_zM.setText(newPanAllModles_All.get(position).paperqty + "    ￥" + newPanAllModles_All.get(position).dis_paperamt);
                holder.tv_num_money_sP.setText(newPanAllModles_All.get(position).mrealqty + "    ￥" + newPanAllModles_All.get(position).dis_realamt);
                holder.tv_num_money_wP.setText("");
                // In the All tab the status badge follows panState from setDataFirst: 1 uncounted,
                // 2 gain, 3 loss, 4 even; the difference line shows only for gain and loss.
                if (newPanAllModles_All.get(position).panState == 1) {
                    holder.tv_wP.setText("未盘");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_huior_bai);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_huise));
                } else if (newPanAllModles_All.get(position).panState == 2) {
                    holder.tv_wP.setText("盘盈");
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                    String sp = newPanAllModles_All.get(position).mrealqty;
                    String zm = newPanAllModles_All.get(position).paperqty;
                    // The difference is real minus book quantity, so 7 and 5 show 2, followed by
                    // the minusamt amount.
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(sp, zm) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 3) {
                    holder.tv_wP.setText("盘亏");
                    holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));//绿色
                    String sp = newPanAllModles_All.get(position).mrealqty;
                    String zm = newPanAllModles_All.get(position).paperqty;
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(sp, zm) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 4) {
                    holder.tv_wP.setText("盘平");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
                }
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(myNewPanAllModles_Ying.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ying.get(position).my_img))
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                holder.tv_code_name.setText(myNewPanAllModles_Ying.get(position).peiCode + "  " + myNewPanAllModles_Ying.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ying.get(position).tuHao + "  " + myNewPanAllModles_Ying.get(position).cheXing + "  " + myNewPanAllModles_Ying.get(position).adress + "  " + myNewPanAllModles_Ying.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ying.get(position).cangName + "  货架:" + myNewPanAllModles_Ying.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ying.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ying.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ying.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ying.get(position).sP_money);

                // Gain and loss tabs always show the difference line and the even tab hides it, so
                // a recycled row gets the right visibility in every tab.
                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                holder.tv_num_money_wP.setText(myNewPanAllModles_Ying.get(position).pYK_nums + "    ￥" + myNewPanAllModles_Ying.get(position).pYK_money);

                holder.tv_wP.setText("盘盈");
                holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(myNewPanAllModles_Kui.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Kui.get(position).my_img))
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                holder.tv_code_name.setText(myNewPanAllModles_Kui.get(position).peiCode + "  " + myNewPanAllModles_Kui.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Kui.get(position).tuHao + "  " + myNewPanAllModles_Kui.get(position).cheXing + "  " + myNewPanAllModles_Kui.get(position).adress + "  " + myNewPanAllModles_Kui.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Kui.get(position).cangName + "  货架:" + myNewPanAllModles_Kui.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Kui.get(position).zM_nums + "    ￥" + myNewPanAllModles_Kui.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Kui.get(position).sP_nums + "    ￥" + myNewPanAllModles_Kui.get(position).sP_money);

                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));//绿色
                holder.tv_num_money_wP.setText(myNewPanAllModles_Kui.get(position).pYK_nums + "   ￥" + myNewPanAllModles_Kui.get(position).pYK_money);

                holder.tv_wP.setText("盘亏");
                holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
            } else {
                MyUILUtils.displayImage(myNewPanAllModles_Ping.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ping.get(position).my_img))
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                holder.tv_code_name.setText(myNewPanAllModles_Ping.get(position).peiCode + "  " + myNewPanAllModles_Ping.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ping.get(position).tuHao + "  " + myNewPanAllModles_Ping.get(position).cheXing + "  " + myNewPanAllModles_Ping.get(position).adress + "  " + myNewPanAllModles_Ping.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ping.get(position).cangName + "  货架:" + myNewPanAllModles_Ping.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ping.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ping.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ping.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ping.get(position).sP_money);
                holder.tv_wP.setText("盘平");
                holder.tv_num_money_wP.setVisibility(View.GONE);
                holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
            }

            return view;
        }
    }

    /**
     * Caches the row's views so getView finds them once per inflated row.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_code_name, tv_pei_info, tv_pei_cang, tv_zM, tv_num_money_zM, tv_sP, tv_num_money_sP, tv_wP, tv_num_money_wP;
    }

    //获取盘点详情
    private class GetStockCheckInfoListener extends DefaultHttpCallback {
        public GetStockCheckInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The server result replaces the full list; an empty or missing detail list leaves it
            // empty. setDataFirst then classifies the lines and raises isBaoCun by one.
            dismissLoadDialog();
            newPanAllModles_All.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<NewPanAllModle> list = returnValue.getPersons("dtStkCheckDetials", NewPanAllModle.class);
            if (list != null && list.size() != 0) {
                newPanAllModles_All.addAll(list);
            }
            myAdapter.notifyDataSetChanged();
            // The first refresh shows the raw lines; setDataFirst refreshes again once they are
            // classified.
            setDataFirst(false);
        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server message when the failure body parses, otherwise a generic server
            // error.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback for the audit request sent by setShenHeDatas.
     */
    private class SetShenHeDatas extends DefaultHttpCallback {
        public SetShenHeDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Success re-enables submits, records analytics, clears the local draft, reports
            // RESULT_OK to the caller and closes the screen.
            isButtonClick = true;
            MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", UmengparameterUtils.setParameter());
            StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", "check_billinginfo_audit", 1, UmengparameterUtils.setParameter());
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            setResult(RESULT_OK);
            saveSharedpreferences(2);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the screen stays open and the current lines are stored as a local draft,
            // so they outlive this screen.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            saveSharedpreferences(1);
        }
    }

    /**
     * Callback for the save request; it carries the dialog to close and whether the
     * cloud-inventory page should follow a success.
     */
    private class NewBC extends DefaultHttpCallback {
        Dialog dialog;
        boolean isToYcInventory;

        public NewBC(Context context, Dialog dialog, boolean isToYcInventory) {
            super(context);
            this.dialog = dialog;
            this.isToYcInventory = isToYcInventory;
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }

            dismissLoadDialog();
            // The dialog may be null; it is dismissed only while it is showing and the activity is
            // not finishing.
            if (dialog != null) {
                if (dialog.isShowing() && !NewPanInfoActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
            setResult(RESULT_OK);
            saveSharedpreferences(2);
            // In the cloud-packing flow the cloud-inventory page opens with the same document and
            // this screen stays underneath; otherwise it closes.
            if (getIntent().hasExtra("isYunCangPackingProcess") && isToYcInventory) {//保存成功后进入云仓盘点页面
                Intent intent = new Intent(NewPanInfoActivity.this, NewPanInfoYcInventoryActivity.class);
                intent.putExtra("HjInventoryInformationList", mHjInventoryInformationList);
                startActivity(intent);
            } else {
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null) {
                if (dialog.isShowing() && !NewPanInfoActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
            // Failure keeps the current lines as a local draft.
            saveSharedpreferences(1);
        }
    }

    /**
     * 保存或清空本地的盘点数据
     *
     * @param flag 1:把当前盘点数据保存到本地 2:清空本地数据
     */
    public void saveSharedpreferences(int flag) {
        // The key joins the user id and document number, so user "12" and document "PD001" give
        // "12PD001". Flag 2 writes an empty string, which getSharedpreferences treats as no draft.
        if (flag == 1) {
            Gson gson = new Gson();
            // Gson writes the whole list, including real quantities, checkstate and shelf details.
            String json = gson.toJson(newPanAllModles_All);
            sp.putString(mUser.userid + mHjInventoryInformationList.docno, json);
        } else if (flag == 2) {
            sp.putString(mUser.userid + mHjInventoryInformationList.docno, "");
        }
    }

    /**
     * Loads a stored draft into the full list when the stored text is not empty; whether it is
     * used is asked in getIsSharedpreferencesDialog.
     */
    public void getSharedpreferences() {
        if (!StringUtil.isEmpty(sp.getString(mUser.userid + mHjInventoryInformationList.docno))) {
            List<NewPanAllModle> list = new Gson().fromJson(
                    sp.getString(mUser.userid + mHjInventoryInformationList.docno),
                    new TypeToken<List<NewPanAllModle>>() {
                    }.getType()
            );
            newPanAllModles_All.clear();
            if (list != null && list.size() != 0) {
                newPanAllModles_All.addAll(list);
            }
        }
        getIsSharedpreferencesDialog();
    }

    /**
     * 本地有保存过的数据时询问是否加载，否则从服务器获取
     */
    public void getIsSharedpreferencesDialog() {
        // A non-empty full list at this point can only come from the draft, because the server has
        // not been asked yet.
        if (newPanAllModles_All != null && newPanAllModles_All.size() != 0) {
            SweetAlertDialog pDialog = new SweetAlertDialog(NewPanInfoActivity.this, SweetAlertDialog.WARNING_TYPE);
            // As in the audit alert, the cancel slot labelled 确定 accepts: it raises isBaoCun and
            // classifies the draft, so leaving will ask to save. The confirm slot labelled 取消
            // fetches from the server, whose result replaces the loaded lines; the stored draft
            // stays until it is cleared or overwritten.
            pDialog.setTitleText("您上次有未处理的盘点数据，是否加载？").setCancelText("确定").setConfirmText("取消")
                    .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    isBaoCun++;
                    setDataFirst(false);
                    sDialog.dismiss();
                }
            })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            getCheckInfoById();
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            getCheckInfoById();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the camera scan from the scan button and takes the same route as hardware
        // scans.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String barCode = data.getStringExtra("productId");
            final String sourceCode = data.getStringExtra("originalCode");
            if (barCode != null) {
                if (!StringUtil.isMatches(sourceCode)) {
                    et_editText.setText("");
                    et_editText.setText(barCode);
                    setSouOrSao(barCode, sourceCode);
                    return;
                }
                YCScanUtils.getInstence().setIsYC(this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                    @Override
                    public void sucess(YCModel ycModel) {
                        et_editText.setText("");
                        et_editText.setText(ycModel.barcode);
                        setSouOrSaoYC(ycModel);
                    }

                    @Override
                    public void failue() {
                        et_editText.setText("");
                        et_editText.setText(barCode);
                        setSouOrSao(barCode, sourceCode);
                    }
                });
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 399 && resultCode == RESULT_OK && data != null) {
            // Request 399 returns a shelf code for the presenter's stock-id field and refreshes
            // its balance.
            String barCode = data.getStringExtra("productId");
            final String sourceCode = data.getStringExtra("originalCode");
            if (barCode != null) {
                if (newPanInfoPresenter.et_topSearchStkid != null)
                    newPanInfoPresenter.et_topSearchStkid.setText(GetScanCodeParamtUtils.getStkid(sourceCode));
                newPanInfoPresenter.setBalanceData(NewPanInfoActivity.this);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    @Override
    public void speechToSucess(String qty) {
        // Only gives success feedback; the recognized quantity is not used here.
        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
        MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
        mp.setLooping(false);
        mp.setOnCompletionListener(releaseOnCompletion);
        mp.start();
    }
}
