package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.ArrayList;
import java.util.List;

// 多件入库
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener,
        GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener,
        AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick,
        GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {

    LinearLayout lr_hLv;
    LinearLayout lr_scan;
    RelativeLayout lr_line;


    TextView tv_yetOrder;
    TextView tv_allFinish;
    TextView tv_orderTag;
    TextView tv_mode;
    TextView tv_collaboration;
    TextView tv_default;
    TextView tv_docno_deliveryareaname;
    TextView tv_internaldescription;
    TextView tv_logisAdree;
    TextView tv_remark;
    TextView tv_sendAdree;
    TextView tv_truckOrder;
    TextView tv_whid_deliveryareaname;

    LineEditText et_search;

    ImageView img_more;
    ImageView img_code;
    ImageView img_eidtSendAdree;
    ImageView img_moreTitle;
    ImageView img_more_bottom;
    ImageView img_more_bottom_d;
    ImageView img_more_internaldescription;

    View view;

    GetStockOutAndInList getStockOutAndInList;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    GodownUpdatePresenter godownUpdatePresenter;
    PackListInfoModle packListInfoHeadModle;

    /**
     * Holds the header list items; this class treats each entry as a GoDownUpdateModle.
     */
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * The "all finish" action edits this list, while exception registration reads mList, so the
     * two can differ.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    // 1,条码，2 箱码，3，箱码删除4，防伪码5，防伪码删除6，厂家码7，包装数过码
    int scanType = 1;

    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    /**
     * Only the value "1" counts as on for this flag and the next; an empty or any other value
     * counts as off.
     */
    String needdelivery = "";
    String isinspectionprocess = "";
    String internaldescription = "";
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";


    /**
     * Shows a dialog with a QR code built from the internal description. When the description is
     * empty, the dialog still opens but has no image.
     */
    public void showRemarkCodeImage() {
        Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(view);
        dialogHandle_remark.show();

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // 设置宽度
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow()
                .getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 972 pixels wide.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle_remark.getWindow().setAttributes(p);
        ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing, so closing it never touches a window whose activity is already going
                // away.
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing()) {
                    if (!GodownInMultibitActivity.this.isFinishing()) {
                        dialogHandle_remark.dismiss();
                    }
                }
            }
        });
        // 用内部说明生成二维码
        if (!StringUtil.isEmpty(internaldescription)) {
            // Width and height get the same value, the window width less dip2px(80), so the code
            // is square and narrower than the dialog.
            Bitmap bitmap = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(GodownInMultibitActivity.this) - LayoutParamentUtils.dip2px(GodownInMultibitActivity.this, 80), LayoutParamentUtils.getWindowParamentWidth(GodownInMultibitActivity.this) - LayoutParamentUtils.dip2px(GodownInMultibitActivity.this, 80));
            if (bitmap != null) {
                img_code.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, "生成的bitmap为空！");
            }
        }
    }


    /**
     * Dispatches every clickable view in this screen by id; ids that are not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        // A one-element array lets the anonymous popup callbacks below assign the intent, since
        // captured locals must be effectively final.
        final Intent[] intent = {null};
        switch (view.getId()) {

            case R.id.img_scan:  //扫描条码
                intent[0] = new Intent(GodownInMultibitActivity.this, MipcaActivityCapture.class);
                intent[0].putExtra("morevalue", 1);
                // The scan result comes back through onActivityResult under request code 99.
                startActivityForResult(intent[0], 99);
                break;

            case R.id.img_more: //备注
                View view2 = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark = (TextView) view2.findViewById(R.id.tv_remark);
                tv_remark.setText(this.tv_remark.getText().toString());
                new BubbleDialog(GodownInMultibitActivity.this)
                        .addContentView(view2)
                        .setClickedView(view)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;

            case R.id.img_moreTitle:  //展开或收起头部信息
                // The visibility of lr_line alone decides the toggle, so all five header views
                // must be shown and hidden together to keep it in step.
                if (lr_line.getVisibility() == View.VISIBLE) {
                    lr_scan.setVisibility(View.GONE);
                    lr_hLv.setVisibility(View.GONE);
                    lr_line.setVisibility(View.GONE);
                    tv_whid_deliveryareaname.setVisibility(View.GONE);
                    tv_docno_deliveryareaname.setVisibility(View.GONE);
                    img_moreTitle.setImageResource(R.mipmap.xiala_hui);
                } else {
                    lr_scan.setVisibility(View.VISIBLE);
                    lr_hLv.setVisibility(View.VISIBLE);
                    lr_line.setVisibility(View.VISIBLE);
                    tv_whid_deliveryareaname.setVisibility(View.VISIBLE);
                    tv_docno_deliveryareaname.setVisibility(View.VISIBLE);
                    img_moreTitle.setImageResource(R.mipmap.shangla_hui);
                }
                break;

            case R.id.tv_mode:  //采购入库，走厂家码，其余走防伪码
                // The option count depends on reftype. Position 3 below also depends on it,
                // becoming the factory-code mode (6) when reftype is 1.
                new SelectPicPopupWindow04(GodownInMultibitActivity.this, getStockOutAndInList.reftype == 1 ? 5 : 4, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:     //条码
                                scanType = 1;
                                tv_mode.setText("条码");
                                et_search.setText("请扫码配件条码确认数量");
                                break;
                            case 1: //箱码（添加）
                                scanType = 2;
                                tv_mode.setText("箱码(添加)");
                                et_search.setText("请扫码配件箱码确认数量");
                                break;
                            case 2: //箱码(删除)
                                scanType = 3;
                                tv_mode.setText("箱码(删除)");
                                et_search.setText("请扫码配件箱码确认数量");
                                break;
                            case 3: //防伪码
                                //若入库方式为采购入库，则为厂家码
                                if (getStockOutAndInList.reftype == 1) {
                                    scanType = 6;
                                    tv_mode.setText("厂家码");
                                    et_search.setText("请扫厂家码确认数量");
                                } else {
                                    scanType = 4;
                                    tv_mode.setText("防伪码(添加)");
                                    et_search.setText("请扫码配件防伪码确认数量");
                                }
                                break;

                            case 4: //防伪码(删除)
                                scanType = 5;
                                tv_mode.setText("防伪码(删除)");
                                et_search.setText("请扫码配件防伪码确认数量");
                                break;
                            // Positions 3 and 5 can both set mode 6, so code that checks scanType
                            // cannot tell which menu row was picked.
                            case 5: //厂家码
                                scanType = 6;
                                tv_mode.setText("厂家码");
                                et_search.setText("请扫厂家码确认数量");
                                break;
                            case 6: //包装数过码
                                scanType = 7;
                                tv_mode.setText("包装数过码");
                                et_search.setText("请扫码配件条码确认数量");
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_allFinish:
                // Marks every row in mListTemp as fully picked: the temporary picked quantity
                // becomes the ordered qty, the empty-pick count becomes "0", and scanned codes are
                // discarded.
                for (int i = 0; i < mListTemp.size(); i++) {
                    mListTemp.get(i).pickqtytemp = mListTemp.get(i).qty;
                    mListTemp.get(i).picknullqty = "0";
                    mListTemp.get(i).codeInfos.clear();
                }
                setAllNumsIntoSelectPag(false);
                break;

            case R.id.tv_yetOrder:  //返回已拣货
                // Every element of mListHlv is cast to GoDownUpdateModle, so adding any other type
                // to that list throws ClassCastException here.
                for (int i = 0; i < mListHlv.size(); i++) {
                    ((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);

                setAllNumsIntoSelectPag(true);
                break;

            case R.id.rl_back:
                back();
                break;

            case R.id.tv_orderTag:
                setOutOrInFinish();
                break;
            case R.id.tv_default:
                // This local list shadows the field of the same name; the callback reads the local
                // one.
                final List listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                new SelectPicPopupWindow04(GodownInMultibitActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        // The switch compares the label just shown against these literals, so any
                        // change to the strings added above must be made here as well. The default
                        // order sends an empty sort string.
                        switch (tv_default.getText().toString()) {

                            case "货架升序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid asc");
                                break;

                            case "货架降序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid desc");
                                break;
                            case "默认":
                                getStockOutActionGetStkOutDetailInfoOrder("");
                                break;
                        }
                    }

                    @Override
                    public void failue() {
                    }
                }).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_collaboration:
                PackListModle modle = new PackListModle();
                modle.taskId = getStockOutAndInList.taskId;
                // Both shared flags are cleared before the checks, so values left by an earlier
                // tap never carry into this request. Only the branches below set them back to "1".
                AddWmsPackageUserUtils.getInstance().getContext(GodownInMultibitActivity.this);
                AppContext.getInstance().put("needdelivery", "");
                AppContext.getInstance().put("isinspectionprocess", "");
                // 既不需要验货也不需要送货
                if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    ToastUtil.showToast("未开启任何的验货或者送货流程！");
                    return;
                }
                // 同时需要验货和送货
                if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, modle);
                } else if (StringUtil.isSame(needdelivery, "1")) {
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(3, modle);
                } else if (StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, modle);
                }
                break;

            case R.id.img_more_bottom:  //  异常登记
                MorePopuWindowUtils.getInstence().morePopuWindow(GodownInMultibitActivity.this, view, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {

                        // The action is chosen by the label text, so the entry in btnList must
                        // read exactly "异常登记" or the tap does nothing.
                        switch (btnList.get(position).toString()) {
                            case "异常登记":
                                intent[0] = new Intent(GodownInMultibitActivity.this, ExceptionRegisterActivity.class);
                                ExceptionRegisterParamt paramt = new ExceptionRegisterParamt();
                                paramt.mid = getStockOutAndInList.id;
                                paramt.companyname = getStockOutAndInList.companyname;
                                paramt.taskId = getStockOutAndInList.taskId;
                                paramt.taskType = "SPChecking_WMS";
                                paramt.orderBillType = getStockOutAndInList.refbilltype;
                                paramt.refName = tv_whid_deliveryareaname.getText().toString();

                                // packListInfoHeadModle must already be loaded by this point, or
                                // this line throws.
                                paramt.docno = packListInfoHeadModle.docno;
                                paramt.logisticsareaname = tv_logisAdree.getText().toString();
                                paramt.deliveryareaname = tv_sendAdree.getText().toString();
                                // Only the part after the "装车顺序：" label is sent, e.g. "装车顺序：3"
                                // becomes "3".
                                paramt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                                // 拼接明细id和picknullqty
                                for (int i = 0; i < mList.size(); i++) {
                                    paramt.orderdetailid += ("," + mList.get(i).id);
                                    paramt.picknullqty += ("," + mList.get(i).picknullqty);
                                }
                                intent[0].putExtra("exceptionRegisterParamt", paramt);
                                startActivity(intent[0]);
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;

            case R.id.img_more_bottom_d:  //  发货区
                MorePopuWindowUtils.getInstence().morePopuWindow(GodownInMultibitActivity.this, view, btnList_d, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // As above, this only acts when the btnList_d entry reads exactly "分配发货区".
                        switch (btnList_d.get(position).toString()) {
                            case "分配发货区":
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownInMultibitActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                    @Override
                                    public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                        // The field and the shared order object are updated
                                        // together so later requests see the newly assigned
                                        // delivery area.
                                        deliveryareaId = deliveryAreaId;
                                        getStockOutAndInList.deliveryareaId = deliveryAreaId;
                                        getStockOutAndInList.deliveryareaname = deliveryAreaName;
                                        // The label is rebuilt with the "发货区:" prefix.
                                        tv_sendAdree.setText("发货区:" + deliveryAreaName);
                                    }

                                    @Override
                                    public void failue(int state) {

                                    }
                                });

                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.img_eidtSendAdree:
                getCommonActionGetDeliveryArea(tv_sendAdree, 1);
                break;

            case R.id.img_more_internaldescription:
                View view3 = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark2 = (TextView) view3.findViewById(R.id.tv_remark);
                tv_remark2.setText(this.tv_internaldescription.getText().toString());
                new BubbleDialog(GodownInMultibitActivity.this)
                        .addContentView(view3)
                        .setClickedView(view)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_code:
                showRemarkCodeImage();
                break;
        }
    }

}
