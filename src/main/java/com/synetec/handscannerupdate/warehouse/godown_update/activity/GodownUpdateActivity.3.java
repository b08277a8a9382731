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
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Inbound (godown) task screen: shows the task header and its part lines, lets the user switch
 * scan mode and sort order, mark every line as done, register exceptions and assign a delivery
 * area or collaborators.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    TextView tv_remark;
    ImageView img_code;
    LinearLayout lr_hLv;
    TextView tv_yetOrder, tv_allFinish;
    TextView tv_collaboration, tv_mode, tv_default;
    RelativeLayout lr_line;

    LinearLayout lr_scan;
    LineEditText et_search;

    PackListInfoModle packListInfoHeadModle;

    ImageView img_more_bottom_d;
    TextView tv_logisAdree, tv_sendAdree, tv_truckOrder;
    TextView tv_orderTag;
    ImageView img_eidtSendAdree;

    View view;
    ImageView img_more, img_more_bottom;
    TextView tv_internaldescription;
    ImageView img_more_internaldescription;

    GetStockOutAndInList getStockOutAndInList;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    TextView tv_docno_deliveryareaname;
    TextView tv_whid_deliveryareaname;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    /**
     * Scan mode read by the scan handling; 1 is barcode, matching the first entry of the mode
     * popup. The tv_mode popup maps its positions to values 1 to 7.
     */
    int scanType = 1;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    String needdelivery = "";
    String isinspectionprocess = "";
    String internaldescription = "";
    List<Object> listPupop = new ArrayList<>();

@Override
public void onClick(View v) {
    // A one-element array so the anonymous popup callbacks below can assign the Intent while the
    // local stays effectively final.
    final Intent[] intent = {null};
    switch (v.getId()) {
        case R.id.img_more_bottom_d:
            MorePopuWindowUtils.getInstence().morePopuWindow(GodownUpdateActivity.this, v, btnList_d, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    // Menu items are matched by their label text, so the label added to btnList_d
                    // must equal this case string exactly.
                    String btnNameTemp = btnList_d.get(position).toString();
                    switch (btnNameTemp) {
                        case "分配发货区":
                            //分配发货区
                            godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                @Override
                                public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                    // The chosen area is kept both in this field and on the task
                                    // object, so later reads of either see the same id.
                                    deliveryareaId = deliveryAreaId;
                                    getStockOutAndInList.deliveryareaId = deliveryAreaId;
                                    getStockOutAndInList.deliveryareaname = deliveryAreaName;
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
        case R.id.img_more_bottom:
            MorePopuWindowUtils.getInstence().morePopuWindow(GodownUpdateActivity.this, v, btnList, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    // As above, the "异常登记" label in btnList must match this case character for
                    // character.
                    String btnNameTemp = btnList.get(position).toString();
                    switch (btnNameTemp) {
                        case "异常登记":
                            intent[0] = new Intent(GodownUpdateActivity.this, ExceptionRegisterActivity.class);
                            ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                            exceptionRegisterParamt.mid = getStockOutAndInList.id;
                            exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                            exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;
                            exceptionRegisterParamt.taskType = "SPChecking_WMS";
                            exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;
                            // These values are read from the visible TextViews, so they carry any
                            // label prefix shown there; after an area is assigned,
                            // deliveryareaname is "发货区:" plus the name.
                            exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                            exceptionRegisterParamt.docno = packListInfoHeadModle.docno;
                            exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                            exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                            // Strips the displayed "装车顺序：" label, with its full-width colon, so
                            // only the loading order value is passed on.
                            exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                            // Every line adds a leading comma before its id and its empty-pick
                            // quantity, so the two lists stay aligned by position; an empty mList
                            // appends nothing.
                            for (int i = 0; i < mList.size(); i++) {
                                exceptionRegisterParamt.orderdetailid += "," + mList.get(i).id;
                                exceptionRegisterParamt.picknullqty += "," + mList.get(i).picknullqty;
                            }

                            intent[0].putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
                            startActivity(intent[0]);
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
            break;

        case R.id.img_more:
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_remark.setText(this.tv_remark.getText().toString());
            BubbleDialog dialog = new BubbleDialog(this).addContentView(view)
                    .setClickedView(v).calBar(true)
                    .setOffsetY(8);
            dialog.show();
            break;

        case R.id.img_more_internaldescription:
            View view_content = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
            TextView tv_remark_content = (TextView) view_content.findViewById(R.id.tv_remark);
            tv_remark_content.setText(tv_internaldescription.getText().toString());
            BubbleDialog dialog_content = new BubbleDialog(this).addContentView(view_content)
                    .setClickedView(v).calBar(true)
                    .setOffsetY(8);
            dialog_content.show();
            break;

        case R.id.tv_orderTag:
            setOutOrInFinish();
            break;

        case R.id.tv_collaboration:
            PackListModle packListModle = new PackListModle();
            packListModle.taskId = getStockOutAndInList.taskId;
            AddWmsPackageUserUtils.getInstance().getContext(GodownUpdateActivity.this);
            // Both flags are cleared on every tap, so values from an earlier task cannot carry
            // over. Only the branches below set them to "1".
            AppContext.getInstance().put("needdelivery", "");
            AppContext.getInstance().put("isinspectionprocess", "");
            if (StringUtil.isSame(needdelivery, "1")||StringUtil.isSame(isinspectionprocess, "1")){
                if (StringUtil.isSame(needdelivery, "1")&&StringUtil.isSame(isinspectionprocess, "1")){
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    // With both processes on, mode 4 is used with both flags set. With delivery
                    // only, mode 3 is used and both flags stay empty.
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }else if (StringUtil.isSame(needdelivery, "1")){
                    //送货流程
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(3, packListModle);
                }else if (StringUtil.isSame(isinspectionprocess, "1")){
                    //验货流程
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }
            }else{
                ToastUtil.showToast("未开启任何的验货或者送货流程！");
            }

            break;
        case R.id.tv_allFinish:
            // Marks every line in mListTemp as fully picked: pick quantity equals the ordered qty,
            // the empty-pick count becomes "0" and scanned codes are dropped.
            for (int i = 0; i < mListTemp.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = mListTemp.get(i);
                goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;
                goDownUpdateModle.picknullqty = "0";
                goDownUpdateModle.codeInfos.clear();
            }
            setAllNumsIntoSelectPag(false);
            break;

        case R.id.tv_yetOrder://已分单
            // Every element of mListHlv must be a GoDownUpdateModle, or this cast throws. Clearing
            // all selections returns the view to the unfiltered state.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                goDownUpdateModle.isSelectStkid = false;
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.color_divider);
            setAllNumsIntoSelectPag(true);
            break;
        case R.id.tv_default://默认,货架降序，货架升序
            // A local list that hides the field of the same name; it is final so the callback can
            // read the chosen label.
            final List listPupop = new ArrayList();
            listPupop.clear();
            listPupop.add("默认");
            listPupop.add("货架升序");
            listPupop.add("货架降序");
            SelectPicPopupWindow04 modePopupWindow = new SelectPicPopupWindow04(GodownUpdateActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                @Override
                public void sucess(int pupPosition) {
                    tv_default.setText(listPupop.get(pupPosition).toString());
                    // The sort is chosen by the label just shown, so these strings must stay
                    // identical to the three added above. "默认" passes an empty order.
                    switch (tv_default.getText().toString()) {
                        case "默认":
                            getStockOutActionGetStkOutDetailInfoOrder("");
                            break;
                        case "货架升序":
                            getStockOutActionGetStkOutDetailInfoOrder("stkid asc");
                            break;
                        case "货架降序":
                            getStockOutActionGetStkOutDetailInfoOrder("stkid desc");
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
            modePopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;

        case R.id.tv_mode:
            // Popup layout 5 is used when reftype is 1, otherwise 4. The meaning of position 3
            // depends on the same test, so the two must stay in step.
            SelectPicPopupWindow04 scanModePopupWindow = new SelectPicPopupWindow04(GodownUpdateActivity.this, getStockOutAndInList.reftype == 1 ? 5 : 4, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    switch (position) {
                        case 0://条码
                            scanType = 1;
                            tv_mode.setText("条码");
                            et_search.setText("请扫码配件条码确认数量");
                            break;
                        case 1://箱码(添加)
                            scanType = 2;
                            tv_mode.setText("箱码(添加)");
                            et_search.setText("请扫码配件箱码确认数量");
                            break;
                        case 2://箱码(删除)
                            scanType = 3;
                            tv_mode.setText("箱码(删除)");
                            et_search.setText("请扫码配件箱码确认数量");
                            break;
                        case 3:
                            // For reftype 1, position 3 selects manufacturer code, scanType 6.
                            // Otherwise it selects anti-counterfeit add, scanType 4.
                            if (getStockOutAndInList.reftype == 1) {//取默认厂家码的数量
                                scanType = 6;
                                tv_mode.setText("厂家码");
                                et_search.setText("请扫厂家码确认数量");
                            } //防伪码(添加)
                            else {//取配件防伪码的数量
                                scanType = 4;
                                tv_mode.setText("防伪码(添加)");
                                et_search.setText("请扫码配件防伪码确认数量");
                            }
                            break;
                        case 4://防伪码(删除)
                            scanType = 5;
                            tv_mode.setText("防伪码(删除)");
                            et_search.setText("请扫码配件防伪码确认数量");
                            break;
                        case 5://厂家码
                            scanType = 6;
                            tv_mode.setText("厂家码");
                            et_search.setText("请扫厂家码确认数量");
                            break;
                        case 6://包装数过码
                            scanType = 7;
                            tv_mode.setText("包装数过码");
                            et_search.setText("请扫码配件条码确认数量");
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
            scanModePopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.img_scan:
            intent[0] = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
            intent[0].putExtra("morevalue", 1);
            // Scan results come back to onActivityResult under request code 99.
            startActivityForResult(intent[0], 99);
            break;
        case R.id.img_eidtSendAdree:
            getCommonActionGetDeliveryArea(tv_sendAdree, 1);
            break;
        case R.id.img_code:
            showRemarkCodeImage();
            break;
        case R.id.img_moreTitle:
            // The visibility of lr_line decides the direction. All five views and the arrow icon
            // are switched together, so they never get out of step.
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
        case R.id.rl_back:
            back();
            break;
    }
}

    ImageView img_moreTitle;
    String deliveryareaId = "";
    GodownUpdatePresenter godownUpdatePresenter;

    /**
     * Shows a dialog with a QR code made from internaldescription. With an empty description the
     * dialog still opens, without a code.
     */
    public void showRemarkCodeImage() {
        final Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉自带标题栏
        dialogHandle_remark.setContentView(view);
        // The width is changed after show(), on the live window attributes, so the 90% width
        // applies to the displayed dialog.
        dialogHandle_remark.show();
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide screen gives a 972 px dialog.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕宽度的90%
        dialogHandle_remark.getWindow().setAttributes(p);     //设置生效
        ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while the dialog is showing and the activity is not finishing, so
                // a dismiss during teardown is avoided.
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing()) {
                    if (!GodownUpdateActivity.this.isFinishing()) {
                        dialogHandle_remark.dismiss();
                    }
                }
            }
        });
        if (!StringUtil.isEmpty(internaldescription)) {
            // The QR bitmap is square, with each side equal to the screen width minus 80 dp. For
            // example, 1080 px at density 3 gives 1080 − 240 = 840 px.
            Bitmap qrCodeBitmapTemp = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F));
            if (qrCodeBitmapTemp != null) {
                img_code.setImageBitmap(qrCodeBitmapTemp);
            } else {
                // A null bitmap only shows a toast; the dialog stays open with no image.
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }
        }
    }

}
