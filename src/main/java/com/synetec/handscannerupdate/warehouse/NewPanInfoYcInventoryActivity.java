/*
 * Shows the rows of one stock-check sheet whose counted and book quantities differ, lets the user
 * assign a supplier to each row, and then submits the whole sheet for audit. getCheckInfoById
 * fetches the detail rows, GetStockCheckInfoListener splits them into a mismatched list and a
 * balanced list, and setDataFirst derives the surplus and shortage tab lists from the mismatched
 * one. Three tab underline views double as the screen's state: MyAdapter, onItemClick and
 * setHeadDatas all read their visibility to decide which list they work on. Typed searches and
 * scans only reorder the mismatched list, while the audit button first sums quantities in
 * getAllInfo and then posts every row through setShenHeDatas.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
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
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.MyNewPanAllModle;
import com.synetec.handscannerupdate.mymodle.MyNewPanBCModle;
import com.synetec.handscannerupdate.mymodle.NewPanAllModle;
import com.synetec.wms.task.mvp.YcInventoryCallback;
import com.synetec.wms.task.mvp.YcInventoryPresenter;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own view clicks and list-item clicks; mUser, userToken, editSearchKey and the
 * loading-dialog helpers are not declared here and come from the superclass, and every request it
 * sends depends on them together with the sheet passed in the intent.
 */
public class NewPanInfoYcInventoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * rl_search is hidden in initView, so of these two only rl_back takes input.
     */
    RelativeLayout rl_back, rl_search;

    TextView title;//标题
    EditText et_editText;//商品查询输入框
    ImageView img_saoMaTianJia;//添加扫描商品
    /**
     * Which tab is active is held by the underline views below, not by these labels; onClick makes
     * exactly one underline VISIBLE per tap and setHeadDatas recolours these labels from that
     * state.
     */
    TextView tv_pan_All, tv_pan_ying, tv_pan_kui;//全部 盈 亏
    View view_pan_all, view_pan_ying, view_pan_kui;
    ListView lv_listView;
    TextView tv_shenHe;//审核按钮
    RelativeLayout rl_saoVisible;//扫描布局
    LinearLayout lr_bootm;//底部审核布局

    /**
     * Rows with differing book and real quantities and a set checkstate; this is the list shown on
     * the All tab, searched and reordered by setSouOrSao, checked for missing suppliers before
     * audit or exit, and sent first in the audit table.
     */
    List<NewPanAllModle> newPanAllModles_All = new ArrayList<>();
    /**
     * Surplus and shortage rows are separate MyNewPanAllModle copies built field by field in
     * setDataFirst, not references into newPanAllModles_All, so a change to an All row does not
     * reach them until the next reload rebuilds them.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Ying = new ArrayList<>();
    List<MyNewPanAllModle> myNewPanAllModles_Kui = new ArrayList<>();
    /**
     * Balanced rows, where book equals real, are kept out of every tab but are still counted in
     * totaldetails and appended after the mismatched rows in the audit table.
     */
    List<NewPanAllModle> myNewPanAllModles_Ping = new ArrayList<>();
    /**
     * Sheet header passed in by the caller; its id selects the detail rows, is passed to the
     * supplier dialog, names the sheet in the audit request, and is stored under inventoryrefresh
     * once the audit succeeds.
     */
    HjInventoryInformationList mHjInventoryInformationList;
    /**
     * Audit totals kept as strings; getAllInfo fills them and setShenHeDatas reads them, so the
     * two must run in that order.
     */
    String totaldetails;
    String checknum;
    String checkamt;
    MyAdapter myAdapter;
    /**
     * Settings store read for the scanner option in initView and for the two warehouse switches
     * that gate the supplier dialog in onItemClick.
     */
    SharedPreferencesHelper sp;
    YcInventoryPresenter ycInventoryPresenter;
    int isScanCutCode;

    /**
     * Guards against sending a second audit while one is in flight; the audit tap clears it before
     * posting and both SetShenHeDatas callbacks set it back.
     */
    private boolean isButtonClick = true;//按钮点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pan_info_yc_inventory);
        // The sheet must be present in the intent, because initView ends with getCheckInfoById,
        // which reads its id at once.
        mHjInventoryInformationList = (HjInventoryInformationList) getIntent().getSerializableExtra("HjInventoryInformationList");
        initView();
    }

    /**
     * Finds the views, wires the click listeners and the adapter, hooks the typed search, then
     * fires the first detail request; the adapter is attached before any data arrives, so it first
     * reports the empty lists.
     */
    public void initView() {
        ycInventoryPresenter = new YcInventoryPresenter(this);
        sp = new SharedPreferencesHelper(this);
        isScanCutCode = sp.getInt("isScanCutCode");
        rl_saoVisible = findViewById(R.id.rl_saoVisible);
        lr_bootm = findViewById(R.id.lr_bootm);
        rl_back = findViewById(R.id.rl_back);
        rl_search = findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title = findViewById(com.synetec.common.R.id.title);
        title.setText("指定供应商");
        et_editText = findViewById(R.id.et_editText);//商品编号显示框
        img_saoMaTianJia = findViewById(R.id.img_saoMaTianJia);//扫码填加按钮
        tv_pan_All = findViewById(R.id.tv_pan_All);
        tv_pan_ying = findViewById(R.id.tv_pan_ying);
        tv_pan_kui = findViewById(R.id.tv_pan_kui);
        view_pan_all = findViewById(R.id.view_pan_all);
        view_pan_ying = findViewById(R.id.view_pan_ying);
        view_pan_kui = findViewById(R.id.view_pan_kui);
        lv_listView = findViewById(R.id.lv_listView);
        tv_shenHe = findViewById(R.id.tv_shenHe);
        rl_back.setOnClickListener(this);
        tv_pan_All.setOnClickListener(this);
        tv_pan_ying.setOnClickListener(this);
        tv_pan_kui.setOnClickListener(this);
        tv_shenHe.setOnClickListener(this);
        img_saoMaTianJia.setOnClickListener(this);
        lv_listView.setOnItemClickListener(this);
        myAdapter = new MyAdapter();
        lv_listView.setAdapter(myAdapter);

        // Typed search: the inherited helper hands back the entered text, which is written into
        // the box and then used directly as the search key for setSouOrSao.
        editSearchKey(this, et_editText, new BaseResult() {
            @Override
            public void sucess(Object obj) {
                String result = obj.toString();
                et_editText.setText("");
                et_editText.setText(result);
                setSouOrSao(result);
            }

            @Override
            public void failue() {

            }
        });
        // Loads the rows; every list, tab count and supplier check works on empty lists until this
        // request answers.
        getCheckInfoById();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://左上角返回
                // One row without a supplier is enough to choose the stronger warning; the method
                // returns right after showing it, so the generic warning below is not stacked on
                // top of it.
                for (int i = 0; i < newPanAllModles_All.size(); i++) {
                    if (StringUtil.isEmpty(newPanAllModles_All.get(i).appointsupplyname)) {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("还未全部指定供应商并审核，是否继续操作?").setCancelText("是")
                                .setConfirmText("否").showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                finish();
                            }
                        }).show();
                        return;
                    }
                }
                // Reached only when every All row has a supplier or the list is empty. In both
                // dialogs the cancel-side button just closes the dialog, while the confirm-side
                // button closes it and finishes the activity.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("还未审核，是否继续操作?").setCancelText("是")
                        .setConfirmText("否").showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                }).show();
                break;
            case R.id.img_saoMaTianJia://扫码添加（小头）
                // Request code 99 is the one onActivityResult checks; the morevalue extra is
                // handed to the capture screen unchanged.
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_pan_All://全部
                // Switching tabs only changes which underline is visible; setHeadDatas then
                // recolours the labels from that state, and notifying the adapter makes getCount
                // and getView pick the matching list.
                view_pan_all.setVisibility(View.VISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ying://盈利
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.VISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_kui://亏损
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.VISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_shenHe://审核
                // The audit itself runs from the cancel-side listener, whose text is 确定; the
                // confirm side, labelled 取消, only closes the dialog.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否需要审核当前单据?")
                        .setCancelText("确定") // 是
                        .setConfirmText("取消") // 否
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Audit is refused while any All row lacks an appointed supplier;
                                // balanced rows are not checked, and the dialog is already closed
                                // when the toast appears.
                                for (int i = 0; i < newPanAllModles_All.size(); i++) {
                                    if (StringUtil.isEmpty(newPanAllModles_All.get(i).appointsupplyname)) {
                                        ToastUtil.showmToast(NewPanInfoYcInventoryActivity.this, "请全部指定供应商才能审核！");
                                        return;
                                    }
                                }
                                // The first tap clears the flag and sends the request; a further
                                // tap before a response arrives only shows the loading dialog
                                // again instead of posting the sheet a second time.
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    // getAllInfo must run first because setShenHeDatas sends
                                    // totaldetails, checknum and checkamt exactly as they stand;
                                    // the empty string is passed straight through as the flag
                                    // parameter.
                                    getAllInfo();
                                    setShenHeDatas("");
                                } else {
                                    showLoadDialog();
                                }
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Computes the three audit totals from the current lists at the moment the audit is confirmed.
     */
    public void getAllInfo() {
        // The row count adds the shortage, balanced and surplus list sizes, e.g. 1 + 4 + 2 gives
        // "7"; it is built from the derived lists, not from the size of newPanAllModles_All.
        totaldetails = (myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size() + myNewPanAllModles_Ying.size()) + "";
        double checknums = 0;
        double checkamts = 0;
        // Both sums skip rows whose panState is 1 and use the real quantity, not the book
        // quantity, parsed with MyIntegerUtils.parseDouble.
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                checknums += MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty);
            }
        }
        // Appending a double to "" keeps Java's double formatting, so real quantities 7 and 3 are
        // sent as "10.0", not "10".
        checknum = checknums + "";
        // The amount multiplies each row's real quantity by its paperprice; for rows 7 at 2.5 and
        // 3 at 4 the sum is 17.5 + 12 = 29.5, sent as "29.5".
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                checkamts += MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).mrealqty) * MyIntegerUtils.parseDouble(newPanAllModles_All.get(i).paperprice);
            }
        }
        checkamt = checkamts + "";
    }

    /**
     * 拦截返回键，未审核时提示是否继续
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the rl_back branch of onClick: the same supplier check chooses
        // between the same two dialogs, and only their confirm-side button finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isEmpty(newPanAllModles_All.get(i).appointsupplyname)) {
                    new SweetAlertDialog(NewPanInfoYcInventoryActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("还未全部指定供应商并审核，是否继续操作?").setCancelText("是")
                            .setConfirmText("否").showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    }).show();
                    // Returning here without calling super keeps the default back handling from
                    // running, so the activity closes only through a dialog's finish call.
                    return false;
                }
            }
            new SweetAlertDialog(NewPanInfoYcInventoryActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("还未审核，是否继续操作?").setCancelText("是")
                    .setConfirmText("否").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    finish();
                }
            }).show();
            return false;
        }

        // Keys other than back keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The scanner broadcast is registered on every resume and dropped in onPause, so hardware
        // scans reach this screen only while it is in the foreground.
        super.onResume();
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(final String result, String brand, String number, final String originalCode) {
                et_editText.setText("");
                // The box shows the parsed result, but the list is searched with originalCode, not
                // with the displayed value.
                et_editText.setText(result);
                setSouOrSao(originalCode);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pandId = "";
        String cangNames = "";
        String huoWei = "";
        String zM_num = "";
        String sP_num = "";
        String whid = "";
        String peiCode = "";
        String peiId = "";
        // The All list carries the server field names, while the tab copies use the names given to
        // them in setDataFirst; each branch gathers the same eight values for the dialog.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            pandId = newPanAllModles_All.get(position).id;
            cangNames = newPanAllModles_All.get(position).storename;
            huoWei = newPanAllModles_All.get(position).stkid;
            zM_num = newPanAllModles_All.get(position).paperqty;
            sP_num = newPanAllModles_All.get(position).mrealqty;
            whid = newPanAllModles_All.get(position).whid;
            peiId = newPanAllModles_All.get(position).prodid;
            peiCode = newPanAllModles_All.get(position).prodcode;
            // A row that already has a supplier is not opened again; the toast ends the tap.
            if (!StringUtil.isEmpty(newPanAllModles_All.get(position).appointsupplyname)) {
                ToastUtil.showmToast(this, "已经指派供应商！");
                return;
            }
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            pandId = myNewPanAllModles_Ying.get(position).id;
            cangNames = myNewPanAllModles_Ying.get(position).cangName;
            huoWei = myNewPanAllModles_Ying.get(position).huoName;
            zM_num = myNewPanAllModles_Ying.get(position).zM_nums;
            sP_num = myNewPanAllModles_Ying.get(position).sP_nums;
            whid = myNewPanAllModles_Ying.get(position).whid;
            peiId = myNewPanAllModles_Ying.get(position).peiId;
            peiCode = myNewPanAllModles_Ying.get(position).peiCode;
            if (!StringUtil.isEmpty(myNewPanAllModles_Ying.get(position).appointsupplyname)) {
                ToastUtil.showmToast(this, "已经指派供应商！");
                return;
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            pandId = myNewPanAllModles_Kui.get(position).id;
            cangNames = myNewPanAllModles_Kui.get(position).cangName;
            huoWei = myNewPanAllModles_Kui.get(position).huoName;
            zM_num = myNewPanAllModles_Kui.get(position).zM_nums;
            sP_num = myNewPanAllModles_Kui.get(position).sP_nums;
            whid = myNewPanAllModles_Kui.get(position).whid;
            peiId = myNewPanAllModles_Kui.get(position).peiId;
            peiCode = myNewPanAllModles_Kui.get(position).peiCode;
            if (!StringUtil.isEmpty(myNewPanAllModles_Kui.get(position).appointsupplyname)) {
                ToastUtil.showmToast(this, "已经指派供应商！");
                return;
            }
        }
        // Both settings are read as strings and a missing one becomes "", which can never equal
        // "1".
        String cangOpenOrNo = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        String isMatchingDataOrNo = sp.getString("IsWarehouseMatchingRules") != null ? sp.getString("IsWarehouseMatchingRules").toString() : "";
        // The dialog opens only when both settings equal "1"; otherwise a tap on a row without a
        // supplier has no visible effect.
        if (StringUtil.isSame(cangOpenOrNo, "1") && StringUtil.isSame(isMatchingDataOrNo, "1")) {
            // The presenter receives the sheet id, the row id, product code, store name, stkid,
            // book and real quantities, whid and prodid, in that order.
            ycInventoryPresenter.showYcInventoryDialog_pInfo(NewPanInfoYcInventoryActivity.this, mHjInventoryInformationList.id, pandId, peiCode, cangNames, huoWei, zM_num, sP_num, whid, peiId, new YcInventoryCallback.IGetYcInventorySucessCallback() {
                @Override
                public void sucess() {
                    // A successful assignment reloads the whole sheet, which rebuilds every list
                    // and so refreshes the supplier names held in the tab copies too.
                    getCheckInfoById();
                }

                @Override
                public void failue() {

                }
            });
        }
    }


    /**
     * 获取盘点信息
     */
    protected void getCheckInfoById() {

        // Fetches the sheet's detail rows with isAppoint "1" and an empty checkstate as filters; a
        // single page of up to 10000 rows is requested, so rows beyond that count are not loaded.
        showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.GetStkCheckDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("checkstate", "");
        paramats.setParameter("isAppoint", "1");
        paramats.setParameter("mid", mHjInventoryInformationList.id);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10000;
        paramats.Pager = pager;
        // The response goes to GetStockCheckInfoListener, which also closes the loading dialog
        // opened above.
        new ApiCaller2(new GetStockCheckInfoListener(NewPanInfoYcInventoryActivity.this)).entrace(Constant.getErpUrl(NewPanInfoYcInventoryActivity.this), paramats, NewPanInfoYcInventoryActivity.this, false);
    }

    /*
     * 审核订单
     */
    public void setShenHeDatas(String state) {
        // Posts the audit with the totals from getAllInfo and a table of every mismatched and
        // balanced row; the response is handled by SetShenHeDatas.
        showLoadDialog();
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
        paramats.setParameter("auditname", mUser.username);
        paramats.setParameter("auditid", mUser.userid);
        paramats.setParameter("id", mHjInventoryInformationList.id);
        // state is sent as flag; the only caller here passes "".
        paramats.setParameter("flag", state);
        // Each model is flattened to the ten fields the audit table carries, mapping mrealqty to
        // realqty and prodcode to procode.
        List<MyNewPanBCModle> myNewPanBCModles = new ArrayList<>();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            MyNewPanBCModle addModle = new MyNewPanBCModle();
            addModle.whid = newPanAllModles_All.get(i).whid;
            addModle.prodid = newPanAllModles_All.get(i).prodid;
            addModle.realqty = newPanAllModles_All.get(i).mrealqty;
            addModle.id = newPanAllModles_All.get(i).id;
            addModle.mid = newPanAllModles_All.get(i).mid;
            addModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
            addModle.paperqty = newPanAllModles_All.get(i).paperqty;
            addModle.procode = newPanAllModles_All.get(i).prodcode;
            addModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
            addModle.checkstate = newPanAllModles_All.get(i).checkstate;
            myNewPanBCModles.add(addModle);
        }
        // Balanced rows follow the mismatched ones, so the table lists All rows first and then the
        // balanced list, each in its current order.
        for (int i = 0; i < myNewPanAllModles_Ping.size(); i++) {
            MyNewPanBCModle addModle = new MyNewPanBCModle();
            addModle.whid = myNewPanAllModles_Ping.get(i).whid;
            addModle.prodid = myNewPanAllModles_Ping.get(i).prodid;
            addModle.realqty = myNewPanAllModles_Ping.get(i).mrealqty;
            addModle.id = myNewPanAllModles_Ping.get(i).id;
            addModle.mid = myNewPanAllModles_Ping.get(i).mid;
            addModle.endcheckdate = myNewPanAllModles_Ping.get(i).endcheckdate;
            addModle.paperqty = myNewPanAllModles_Ping.get(i).paperqty;
            addModle.procode = myNewPanAllModles_Ping.get(i).prodcode;
            addModle.startcheckdate = myNewPanAllModles_Ping.get(i).startcheckdate;
            addModle.checkstate = myNewPanAllModles_Ping.get(i).checkstate;
            myNewPanBCModles.add(addModle);
        }
        // The whole list is serialised with fastjson and sent as a single parameter value.
        paramats.setParameter("table", JSON.toJSON(myNewPanBCModles));
        new ApiCaller2(new SetShenHeDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the audit response; both paths re-enable the audit button and close the loading
     * dialog.
     */
    private class SetShenHeDatas extends DefaultHttpCallback {
        public SetShenHeDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Resetting the flag first lets a later audit tap send again once this response has
            // been handled.
            isButtonClick = true;
            // A successful audit is reported under the same event name to both analytics services,
            // with the same parameter map.
            MobclickAgent.onEvent(NewPanInfoYcInventoryActivity.this, "check_billinginfo_audit", UmengparameterUtils.setParameter());
            StatService.onEvent(NewPanInfoYcInventoryActivity.this, "check_billinginfo_audit", "check_billinginfo_audit", 1, UmengparameterUtils.setParameter());
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            // RESULT_OK tells the caller the sheet changed; the two screens that lead here are
            // closed through their static activity references, and the sheet id is stored in
            // AppContext under inventoryrefresh before this screen finishes.
            setResult(RESULT_OK);
            FinishSelectActivity.getInstance().finishActivity(NewPanInfoActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(AddInventoryActivity.activity);
            AppContext.getInstance().put("inventoryrefresh", mHjInventoryInformationList.id);
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server Message when the body parses and the generic server error string
            // otherwise; the screen stays open so the user can try the audit again.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    //请求盘点单详情
    private class GetStockCheckInfoListener extends DefaultHttpCallback {
        /**
         * Handles the detail fetch and rebuilds the lists from the rows it returns.
         */
        public GetStockCheckInfoListener(Context context) {

            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Only the All and balanced lists are cleared here; setDataFirst clears and rebuilds
            // the surplus and shortage lists afterwards.
            newPanAllModles_All.clear();
            myNewPanAllModles_Ping.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the dtStkCheckDetials table of the response.
            List<NewPanAllModle> allModles = returnValue.getPersons("dtStkCheckDetials", NewPanAllModle.class);
            if (allModles != null && allModles.size() != 0) {
                for (int i = 0; i < allModles.size(); i++) {
                    // Quantities are normalised with subZeroAndDot and written back into the
                    // models, so the strings later displayed and compared are these normalised
                    // ones.
                    allModles.get(i).paperqty = StringUtil.subZeroAndDot(allModles.get(i).paperqty);
                    allModles.get(i).mrealqty = StringUtil.subZeroAndDot(allModles.get(i).mrealqty);
                    String paperqty = allModles.get(i).paperqty;
                    String mrealqty = allModles.get(i).mrealqty;
                    double paperqtys = MyIntegerUtils.parseDouble(paperqty);
                    double mrealqtys = MyIntegerUtils.parseDouble(mrealqty);
                    // Split rule: a row with a set, non-"0" checkstate and differing quantities
                    // goes to All; any row with equal quantities goes to the balanced list
                    // whatever its checkstate; a row with differing quantities and an unset or "0"
                    // checkstate is kept nowhere. E.g. book 5, real 7, checkstate "1" goes to All,
                    // book 5, real 5 goes to balanced, and book 5, real 7, checkstate "0" is
                    // dropped.
                    if (!StringUtil.isSame(allModles.get(i).checkstate, "0") && !StringUtil.isEmpty(allModles.get(i).checkstate) && paperqtys != mrealqtys) {
                        newPanAllModles_All.add(allModles.get(i));
                    } else if (paperqtys == mrealqtys) {
                        myNewPanAllModles_Ping.add(allModles.get(i));
                    }
                }
            }
            // The adapter is notified here and again at the end of setDataFirst, once the tab
            // lists exist.
            myAdapter.notifyDataSetChanged();
            setDataFirst();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the lists keep whatever they held before the request.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    public void setDataFirst() {
        // Rebuilds the surplus and shortage lists from All and tags each qualifying All row with
        // panState 2 or 3.
        myNewPanAllModles_Ying.clear();
        myNewPanAllModles_Kui.clear();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            newPanAllModles_All.get(i).paperqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).paperqty);
            newPanAllModles_All.get(i).mrealqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).mrealqty);
            String zM_num = newPanAllModles_All.get(i).paperqty;
            String sP_num = newPanAllModles_All.get(i).mrealqty;
            double zM_nuum = MyIntegerUtils.parseDouble(zM_num);
            double sP_nuum = MyIntegerUtils.parseDouble(sP_num);
            // 未盘的不参与盈亏分类
            if (StringUtil.isSame(newPanAllModles_All.get(i).checkstate, "0") || StringUtil.isEmpty(newPanAllModles_All.get(i).checkstate)) {
                continue;
            }

            // Real above book means surplus: book 5, real 7 takes panState 2 and gets a copy in
            // the surplus list.
            if (zM_nuum < sP_nuum && sP_nuum != 0) {//实盘大于账面，为盘盈
                newPanAllModles_All.get(i).panState = 2;
                MyNewPanAllModle myAddModle = new MyNewPanAllModle();
                myAddModle.id = newPanAllModles_All.get(i).id;
                myAddModle.my_img = newPanAllModles_All.get(i).defaultimage;
                myAddModle.peiCode = newPanAllModles_All.get(i).prodcode;
                myAddModle.peiId = newPanAllModles_All.get(i).prodid;
                myAddModle.peiName = newPanAllModles_All.get(i).prodname;
                myAddModle.tuHao = newPanAllModles_All.get(i).drowingno;
                myAddModle.cheXing = newPanAllModles_All.get(i).fitcar;
                myAddModle.adress = newPanAllModles_All.get(i).prodarea;
                myAddModle.guiGe = newPanAllModles_All.get(i).spec;
                myAddModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//厂家
                myAddModle.brandname = newPanAllModles_All.get(i).brandname;//品牌
                myAddModle.cangName = newPanAllModles_All.get(i).storename;
                myAddModle.whid = newPanAllModles_All.get(i).whid;
                myAddModle.huoName = newPanAllModles_All.get(i).stkid;
                myAddModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                myAddModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                myAddModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                myAddModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                // The difference is computed by MyDoubleUtils.sub from the real and book strings
                // in that order, the same order MyAdapter uses for All rows.
                myAddModle.pYK_nums = MyDoubleUtils.sub(myAddModle.sP_nums, myAddModle.zM_nums);
                myAddModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                myAddModle.appointsupplyname = newPanAllModles_All.get(i).appointsupplyname;//指定供应商名称
                myNewPanAllModles_Ying.add(myAddModle);
            } else if (zM_nuum > sP_nuum) {
                newPanAllModles_All.get(i).panState = 3;
                MyNewPanAllModle myAddModle = new MyNewPanAllModle();
                myAddModle.id = newPanAllModles_All.get(i).id;
                myAddModle.my_img = newPanAllModles_All.get(i).defaultimage;
                myAddModle.peiCode = newPanAllModles_All.get(i).prodcode;
                myAddModle.peiId = newPanAllModles_All.get(i).prodid;
                myAddModle.peiName = newPanAllModles_All.get(i).prodname;
                myAddModle.tuHao = newPanAllModles_All.get(i).drowingno;
                myAddModle.cheXing = newPanAllModles_All.get(i).fitcar;
                myAddModle.adress = newPanAllModles_All.get(i).prodarea;
                myAddModle.guiGe = newPanAllModles_All.get(i).spec;
                myAddModle.manufacturer_regex = newPanAllModles_All.get(i).manufacturer_regex;//厂家
                myAddModle.brandname = newPanAllModles_All.get(i).brandname;//品牌
                myAddModle.cangName = newPanAllModles_All.get(i).storename;
                myAddModle.whid = newPanAllModles_All.get(i).whid;
                myAddModle.huoName = newPanAllModles_All.get(i).stkid;
                myAddModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                myAddModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                myAddModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                myAddModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                myAddModle.pYK_nums = MyDoubleUtils.sub(myAddModle.sP_nums, myAddModle.zM_nums);
                myAddModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                myAddModle.appointsupplyname = newPanAllModles_All.get(i).appointsupplyname;//指定供应商名称
                myNewPanAllModles_Kui.add(myAddModle);
            }
        }
        // Tab counts are refreshed only after both lists are rebuilt, so the labels match the
        // lists.
        setHeadDatas();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 把与扫描或搜索内容匹配的商品移到列表最前
     */
    public void setSouOrSao(String result) {

        // Moves every All row matching the key to the front, keeping the matches in their previous
        // order: with [A, B, C] and B, C matching, the list becomes [B, C, A]. Nothing changes
        // when no row matches, and the surplus and shortage lists are never reordered.
        List<NewPanAllModle> allModles = new ArrayList<>();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // A row matches on an exact prodcode, on a drawing number under the drowIsSame
            // setting, or on the key appearing inside one of the descriptive fields checked by
            // drowIsMoreSame.
            if (StringUtil.isSame(newPanAllModles_All.get(i).prodcode, result) || drowIsSame(result, newPanAllModles_All.get(i)) || drowIsMoreSame(result, newPanAllModles_All.get(i))) {
                allModles.add(newPanAllModles_All.get(i));
            }
        }
        if (allModles.size() != 0) {
            newPanAllModles_All.removeAll(allModles);
            newPanAllModles_All.addAll(0, allModles);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when the key occurs within prodname, prodarea, spec, brandname or fitcar, each tested
     * with StringUtil.isContain.
     */
    public boolean drowIsMoreSame(String result, NewPanAllModle newPanAllModle) {
        if (StringUtil.isContain(newPanAllModle.prodname, result) || StringUtil.isContain(newPanAllModle.prodarea, result) || StringUtil.isContain(newPanAllModle.spec, result) || StringUtil.isContain(newPanAllModle.brandname, result) || StringUtil.isContain(newPanAllModle.fitcar, result)) {
            return true;
        }
        return false;
    }

    public boolean drowIsSame(String result, NewPanAllModle newModle) {
        // The isScanDrawingNumbers value in AppContext picks the rule: "1" compares the key with
        // drowingno, "2" compares it with each comma-separated entry of drawingnumbers, and an
        // absent or other value returns false. E.g. drawingnumbers "X1,X2" with key "X2" matches
        // under "2".
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {//图号
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(newModle.drowingno, result)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                String[] drawing = newModle.drawingnumbers.split(",");
                if (drawing != null) {
                    for (int k = 0; k < drawing.length; k++) {
                        if (StringUtil.isSame(drawing[k], result)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /*
     * 更新顶部标签
     */

    public void setHeadDatas() {
        // Labels show each list's size, e.g. 全部[3], and their colours follow whichever underline
        // is visible; the visibility calls reapply the state already found, so in effect only the
        // colours change.
        tv_pan_All.setText("全部[" + newPanAllModles_All.size() + "]");
        tv_pan_ying.setText("盘盈[" + myNewPanAllModles_Ying.size() + "]");
        tv_pan_kui.setText("盘亏[" + myNewPanAllModles_Kui.size() + "]");
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.VISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.VISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.VISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.chengse));
        } else {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.huise));
        }
    }

    //盘点列表适配器
    class MyAdapter extends BaseAdapter {

        /**
         * The row count comes from the list behind the visible underline; when neither the All nor
         * the surplus underline is visible, the shortage list is used.
         */
        @Override
        public int getCount() {
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                return newPanAllModles_All.size();
            } else {
                if (view_pan_ying.getVisibility() == View.VISIBLE) {
                    return myNewPanAllModles_Ying.size();
                } else {
                    return myNewPanAllModles_Kui.size();
                }
            }
        }

        /**
         * getItem and getItemId return fixed values; onItemClick reads the lists by position
         * instead of going through the adapter.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through ViewHolder, and a reused row keeps what an earlier
            // position set, which is why the supplier line is made visible and the outline set or
            // cleared on every bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewPanInfoYcInventoryActivity.this).inflate(R.layout.item_u_newpaninfo, null);
                holder.lr_all = convertView.findViewById(R.id.lr_all);
                holder.img_title = convertView.findViewById(R.id.img_title);
                holder.tv_code_name = convertView.findViewById(R.id.tv_code_name);
                holder.tv_pei_info = convertView.findViewById(R.id.tv_pei_info);
                holder.tv_pei_cang = convertView.findViewById(R.id.tv_pei_cang);
                holder.tv_zM = convertView.findViewById(R.id.tv_zM);
                holder.tv_num_money_zM = convertView.findViewById(R.id.tv_num_money_zM);
                holder.tv_sP = convertView.findViewById(R.id.tv_sP);
                holder.tv_num_money_sP = convertView.findViewById(R.id.tv_num_money_sP);
                holder.tv_wP = convertView.findViewById(R.id.tv_wP);
                holder.tv_num_money_wP = convertView.findViewById(R.id.tv_num_money_wP);
                holder.tv_supply_name = convertView.findViewById(R.id.tv_supply_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_supply_name.setVisibility(View.VISIBLE);
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                MyUILUtils.displayImage(newPanAllModles_All.get(position).defaultimage, holder.img_title);//显示图片
                // An empty image path also gets a fallback background; the path is still passed to
                // MyUILUtils first.
                if ("".equals(newPanAllModles_All.get(position).defaultimage)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(newPanAllModles_All.get(position).prodcode + "  " + newPanAllModles_All.get(position).prodname);
                holder.tv_pei_info.setText(newPanAllModles_All.get(position).drowingno + "  " + newPanAllModles_All.get(position).fitcar + "  " + newPanAllModles_All.get(position).prodarea + "  " + newPanAllModles_All.get(position).spec);
                holder.tv_pei_cang.setText("仓库:" + newPanAllModles_All.get(position).storename + "  货架:" + newPanAllModles_All.get(position).stkid);
                holder.tv_num_money_zM.setText(newPanAllModles_All.get(position).paperqty + "    ￥" + newPanAllModles_All.get(position).dis_paperamt);
                holder.tv_num_money_sP.setText(newPanAllModles_All.get(position).mrealqty + "    ￥" + newPanAllModles_All.get(position).dis_realamt);
                holder.tv_num_money_wP.setText("");
                // Rows still lacking a supplier get the outlined background so they stand out, and
                // assigned rows have it cleared.
                holder.tv_supply_name.setText("指定供应商：" + StringUtil.parseEmpty(newPanAllModles_All.get(position).appointsupplyname));
                if (StringUtil.isEmpty(newPanAllModles_All.get(position).appointsupplyname)) {
                    holder.lr_all.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                } else {

                    holder.lr_all.setBackground(null);
                }
                // On the All tab the status label comes from panState: 1 and 4 hide the difference
                // line, while 2 and 3 show real minus book followed by minusamt.
                if (newPanAllModles_All.get(position).panState == 1) {//未盘
                    holder.tv_wP.setText("未盘");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_huior_bai);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_huise));
                } else if (newPanAllModles_All.get(position).panState == 2) {//盘盈
                    holder.tv_wP.setText("盘盈");
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                    holder.tv_num_money_wP.setText((MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty)) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 3) {//盘亏
                    holder.tv_wP.setText("盘亏");
                    holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                    holder.tv_num_money_wP.setText((MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty)) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 4) {//盘平
                    holder.tv_wP.setText("盘平");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
                }
            } else {
                // Tab copies need no panState check: the surplus branch always labels 盘盈 and the
                // shortage branch 盘亏, each showing the difference stored in pYK_nums with
                // pYK_money.
                if (view_pan_ying.getVisibility() == View.VISIBLE) {
                    MyUILUtils.displayImage(myNewPanAllModles_Ying.get(position).my_img, holder.img_title);//显示图片
                    if ("".equals(myNewPanAllModles_Ying.get(position).my_img)) {
                        holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                    }
                    holder.tv_code_name.setText(myNewPanAllModles_Ying.get(position).peiCode + "  " + myNewPanAllModles_Ying.get(position).peiName);
                    holder.tv_pei_info.setText(myNewPanAllModles_Ying.get(position).tuHao + "  " + myNewPanAllModles_Ying.get(position).cheXing + "  " + myNewPanAllModles_Ying.get(position).adress + "  " + myNewPanAllModles_Ying.get(position).guiGe);
                    holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ying.get(position).cangName + "  货架:" + myNewPanAllModles_Ying.get(position).huoName);
                    holder.tv_num_money_zM.setText(myNewPanAllModles_Ying.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ying.get(position).zM_money);
                    holder.tv_num_money_sP.setText(myNewPanAllModles_Ying.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ying.get(position).sP_money);

                    holder.tv_supply_name.setText("指定供应商：" + StringUtil.parseEmpty(myNewPanAllModles_Ying.get(position).appointsupplyname));
                    if (StringUtil.isEmpty(myNewPanAllModles_Ying.get(position).appointsupplyname)) {
                        holder.lr_all.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                    } else {
                        holder.lr_all.setBackground(null);
                    }
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                    holder.tv_num_money_wP.setText(myNewPanAllModles_Ying.get(position).pYK_nums + "    ￥" + myNewPanAllModles_Ying.get(position).pYK_money);
                    holder.tv_wP.setText("盘盈");
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                    MyUILUtils.displayImage(myNewPanAllModles_Kui.get(position).my_img, holder.img_title);//显示图片
                    if ("".equals(myNewPanAllModles_Kui.get(position).my_img)) {
                        holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                    }
                    holder.tv_code_name.setText(myNewPanAllModles_Kui.get(position).peiCode + "  " + myNewPanAllModles_Kui.get(position).peiName);
                    holder.tv_pei_info.setText(myNewPanAllModles_Kui.get(position).tuHao + "  " + myNewPanAllModles_Kui.get(position).cheXing + "  " + myNewPanAllModles_Kui.get(position).adress + "  " + myNewPanAllModles_Kui.get(position).guiGe);
                    holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Kui.get(position).cangName + "  货架:" + myNewPanAllModles_Kui.get(position).huoName);
                    holder.tv_num_money_zM.setText(myNewPanAllModles_Kui.get(position).zM_nums + "    ￥" + myNewPanAllModles_Kui.get(position).zM_money);
                    holder.tv_num_money_sP.setText(myNewPanAllModles_Kui.get(position).sP_nums + "    ￥" + myNewPanAllModles_Kui.get(position).sP_money);
                    holder.tv_supply_name.setText("指定供应商：" + StringUtil.parseEmpty(myNewPanAllModles_Kui.get(position).appointsupplyname));
                    if (StringUtil.isEmpty(myNewPanAllModles_Kui.get(position).appointsupplyname)) {
                        holder.lr_all.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                    } else {
                        holder.lr_all.setBackground(null);
                    }
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                    holder.tv_num_money_wP.setText(myNewPanAllModles_Kui.get(position).pYK_nums + "   ￥" + myNewPanAllModles_Kui.get(position).pYK_money);
                    holder.tv_wP.setText("盘亏");
                    holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                    holder.tv_wP.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                }
            }
            return convertView;
        }

        /**
         * Holds a row's views so findViewById runs once per inflated row rather than on every
         * bind.
         */
        class ViewHolder {
            LinearLayout lr_all;
            ImageView img_title;//商品图片
            TextView tv_code_name;//商品名称
            TextView tv_pei_info;//配件信息
            TextView tv_pei_cang;//仓库信息
            TextView tv_zM;//账面
            TextView tv_num_money_zM;//数量，金钱
            TextView tv_sP;//实盘
            TextView tv_num_money_sP;//数量，金钱
            TextView tv_wP;//未盘
            TextView tv_num_money_wP;//数量，金钱
            TextView tv_supply_name;//指定供应商名称
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            // productId decides whether anything was scanned and is shown in the box, while the
            // search uses originalCode, as in the broadcast path.
            if (result != null) {
                et_editText.setText("");
                et_editText.setText(result);
                setSouOrSao(originalCode);
            } else {
                ToastUtil.showToast(NewPanInfoYcInventoryActivity.this, "未扫到任何信息！");
            }
        }
    }
}
