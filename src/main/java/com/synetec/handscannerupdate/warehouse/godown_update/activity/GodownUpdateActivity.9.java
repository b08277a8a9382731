package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Warehouse put-away update screen. It registers itself for list, dialog, user-add, clear-text and
 * swipe-remove callbacks, so each of those interfaces must stay implemented here.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    GoDownUpdateModle goDownUpdateModlePack;
    int tag;
    EditText et_search_security;
    MyAdapterdialog adapterdialog;
    String whid;
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    TextView tv_xiangma;
    GetStockOutAndInList getStockOutAndInList;
    EditText et_skid;
    boolean isClick;
    String refiorder;

    Dialog dialogNullSkidHandle;
    SharedPreferencesHelper sp;
    Gson gson;
    List<OverlookGodownModle> listOverlook;

    //防伪码/批次码弹框的事件绑定
    public void lisnerItemDialogXiang(View view, final Dialog dialogHandle, final List<GoDownUpdateModle> goDownXiangModles, final String refbilltypeid, final String refiorder) {
        // The list is copied so that switching tabs can refill the adapter from goDownXiangModles
        // without changing the caller's list.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder = refiorder;
        TextView tv_security = (TextView) view.findViewById(R.id.tv_security);
        TextView tv_batchCode = (TextView) view.findViewById(R.id.tv_batchCode);
        View v_security = view.findViewById(R.id.v_security);
        View v_batchCode = view.findViewById(R.id.v_batchCode);
        // Only bill type "SS" offers both the security-code and batch-code tabs. Security starts
        // selected. For other types the batch tab is hidden and both tabs are disabled.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            // The visibility of v_batchCode marks the active tab. The add button reads it, so
            // INVISIBLE here means security-code mode.
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }

        tv_xiangma = (TextView) view.findViewById(R.id.tv_xiangma);
        et_search_security = (EditText) view.findViewById(R.id.et_search_security);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_scan_add);
        TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        ListView lv_dialog = (ListView) view.findViewById(R.id.lv_dialog);
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        setXiangOrSecurityCode(goDownXiangModles);  //设置箱码新增
        setXiangOrSecurityOrder(goDownXiangModles);  //设置sku新增的防伪码
        // Reset to the single tab each time the dialog is bound, so the add button accepts input
        // right away.
        tag = 0; //切换tag
        //关闭
        view.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //点击新增批次码或防伪码
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch codes are sent straight to the server for the sale detail. Security codes
                // are only added to the local list.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {

                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    }
                    getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                } else {
                    // tag 1 is the all tab. Additions are refused there because the code is added
                    // to the single item's codeInfos.
                    if (tag == 1) {
                        ToastUtil.showToast("请在单个的页签下新增防伪码!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    }
                    isClick = true;
                    //本地新增
                    GoDownUpdateModle goDownUpdateModleTemp = new GoDownUpdateModle();
                    goDownUpdateModleTemp.security_code = et_search_security.getText().toString();
                    // tag 0 marks a row created on the device rather than loaded.
                    goDownUpdateModleTemp.tag = 0;   //本地新增标识
                    // The code is added only when getOrderSecurity returns true for the typed
                    // text. Otherwise nothing changes.
                    if (getOrderSecurity(et_search_security.getText().toString())) {
                        goDownUpdateModleTemp.security_code_tag = "1";//新增
                        // This writes to goDownUpdateModlePack.codeInfos, not to the list passed
                        // in, so that field must already hold the item being edited.
                        goDownUpdateModlePack.codeInfos.add(goDownUpdateModleTemp);
                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);  //设置箱码新增
                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);  //设置sku新增的防伪码
                    }
                }
            }
        });
        //单个页签
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;  //切换tag默认0
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);  //设置箱码新增
                setXiangOrSecurityOrder(goDownXiangModles);  //设置sku新增的防伪码
            }
        });
        //全部页签
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;  //切换tag
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });
        //radio点击（防伪码）
        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("请输入防伪码");
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                // The adapter was just refilled from the original list, so the batch-code results
                // shown before are replaced.
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });
        //radio点击 （批次码）
        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("请输入批次码");
                // The list is fetched again every time the batch tab is chosen. Nothing is cached
                // between switches.
                getbatchCode(refiorder);  //获取批次码
            }
        });
    }

    //添加批次码
    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        new ApiCaller2(new GetSalSaleActionAddBatchCode(this, refiorder)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //删除批次码
    public void getSalSaleActionDeleteBatchCode(String refiorder, String batchCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        new ApiCaller2(new GetSalSaleActionDeleteBatchCode(this, refiorder)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //获取批次码列表  SalSaleAction.GetBatchCodes
    public void getbatchCode(String refiorder) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        new ApiCaller2(new GetbatchCode(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //货架为空时的弹框
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {

        // A new dialog is built on every call. The field and et_skid always point to the latest
        // one, so they stay reachable after this method returns.
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View viewTemp = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(viewTemp);
        // The dialog is shown before its width is set. Example: a 1080-pixel-wide screen gives a
        // width of 972.
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p);

        et_skid = (EditText) viewTemp.findViewById(R.id.et_skid);
        ImageView img_scan = (ImageView) viewTemp.findViewById(R.id.img_scanSkid);
        TextView tv_sure = (TextView) viewTemp.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) viewTemp.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) viewTemp.findViewById(R.id.tv_overlook);

        //扫码获取
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 199 has to match the one the result handler checks for the scanned
                // shelf code.
                startActivityForResult(intent, 199);
            }
        });
        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                // The dialog is closed before the store check. et_skid still holds its text, which
                // the success callback reads.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }

                // The shelf is submitted only after the warehouse check succeeds. On failure
                // nothing happens, and the dialog is already gone. A null item checks an empty
                // warehouse id.
                ComMethodHelper.getGetStoreCheckById(GodownUpdateActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        //忽略
        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // An ignore entry is keyed by document number, product id and warehouse id.
                // isOverlookProdSkid needs all three to match.
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null) {
                        listOverlook = new ArrayList<>();
                    }
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null) {
                    gson = new Gson();
                }
                // The whole in-memory list overwrites the "listOverlook" preference. Earlier
                // entries survive only if isOverlookProdSkid loaded them into listOverlook first.
                String pointjson = gson.toJson(listOverlook);
                sp.putString("listOverlook", pointjson);
            }
        });

    }

    //判断是否忽略了该商品货架
    public boolean isOverlookProdSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // An empty stored value skips parsing and leaves listOverlook as it was.
        if (!("".equals(sp.getString("listOverlook")))) {
            if (gson == null) {
                gson = new Gson();
            }
            Type type = new TypeToken<List<OverlookGodownModle>>() {
            }.getType();
            // Reassigning the field keeps the in-memory list equal to what is stored, so the
            // ignore button appends to persisted data.
            listOverlook = gson.fromJson(sp.getString("listOverlook"), type);
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    boolean isDocno = StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno);
                    // A null item is compared as empty product and warehouse ids.
                    boolean isProdId = StringUtil.isSame(listOverlook.get(i).prodId, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
                    boolean isWhid = StringUtil.isSame(listOverlook.get(i).whid, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
                    if (isDocno && isProdId && isWhid) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    //提交商品上架的货位码stkId
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkId);
        // getStockOutAndInList must be set before this runs. Its id identifies the bill.
        paramats.setParameter("stockinid", getStockOutAndInList.id);//单据主键
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, stkId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Asks for delivery areas for the current bill. tag is handed to the callback unchanged,
     * together with the view that shows the result.
     */
    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        // wqty is the number of detail lines and pqty the total piece count, as the server
        // expects.
        paramats.setParameter("wqty", getStockOutAndInList.details);//明细行数
        paramats.setParameter("pqty", getStockOutAndInList.qty);//合计件数
        paramats.setParameter("checker", mUser.username);//审核人
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The callback gets both the area name and id so it can update tv_sendAdree once the server
     * accepts the change.
     */
    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);
        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //数量少显示
    public void showEditDialog(GoDownUpdateModle goDownUpdateModle) {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums_only, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(v, dialog, goDownUpdateModle);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);
    }

}
