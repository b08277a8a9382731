package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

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
import com.synetec.handscannerupdate.warehouse.godown_update.activity.ExceptionRegisterActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Warehouse picking screen for one stock-out order. It handles header toggles, sort order,
 * exception registration, delivery-area assignment, scanning, marking all rows finished, and
 * handing the task on to collaborators.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    ImageView img_eidtSendAdree;
    TextView tv_whid_deliveryareaname, tv_docno_deliveryareaname, tv_yetOrder, tv_allFinish, tv_default;
    LinearLayout lr_scan, lr_hLv;
    RelativeLayout lr_line;
    TextView tv_orderTag, tv_sendAdree;
    TextView tv_logisAdree, tv_collaboration, tv_truckOrder, tv_remark, tv_internaldescription;
    ImageView img_code, img_more, img_more_internaldescription;
    ImageView img_moreTitle, img_more_bottom, img_more_bottom_d;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    GetStockOutAndInList getStockOutAndInList;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    PackListInfoModle packListInfoHeadModle;
    String needdelivery = "", isinspectionprocess = "";

    GodownUpdatePresenter godownUpdatePresenter;
    View view;
    String internaldescription = "";
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_default:
                // This local list shadows the field of the same name. The popup callback below
                // indexes into this local list, so the menu items and the labels the switch tests
                // must stay in step.
                List<Object> listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                SelectPicPopupWindow04 mMenuView = new SelectPicPopupWindow04(GodownUpdateRealTimeActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        // The chosen label is written to the view first and then read back for the
                        // switch. Each case string must match a popup item exactly, or no reload
                        // happens.
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        switch (tv_default.getText().toString()) {
                            case "默认":
                                // An empty order string means default order. The other two sort by
                                // stkid ascending or descending.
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
                mMenuView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_code:
                showRemarkCodeImage();
                break;
            case R.id.img_more_internaldescription:
                View view_internaldescription = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark_internaldescription = view_internaldescription.findViewById(R.id.tv_remark);
                tv_remark_internaldescription.setText(tv_internaldescription.getText().toString());
                new BubbleDialog(GodownUpdateRealTimeActivity.this)
                        .addContentView(view_internaldescription)
                        .setClickedView(v)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more:
                View view = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark = view.findViewById(R.id.tv_remark);
                tv_remark.setText(GodownUpdateRealTimeActivity.this.tv_remark.getText().toString());
                new BubbleDialog(GodownUpdateRealTimeActivity.this)
                        .addContentView(view)
                        .setClickedView(v)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more_bottom:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // This dispatches on the button's label text, so it only works when the
                        // btnList entries match these strings exactly. Only "异常登记" is handled;
                        // other labels do nothing.
                        switch (btnList.get(position).toString()) {
                            case "异常登记":
                                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, ExceptionRegisterActivity.class);
                                ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                                exceptionRegisterParamt.mid = getStockOutAndInList.id;
                                exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                                exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;
                                exceptionRegisterParamt.taskType = "SPChecking_WMS";
                                exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;
                                exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                                exceptionRegisterParamt.docno = packListInfoHeadModle.docno;
                                exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                                exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                                // Strips the "装车顺序：" label so only the loading order value is
                                // passed on.
                                exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                                // Both strings get one entry per row, each prefixed with a comma,
                                // so positions line up. For example, rows with ids 5 and 7 and
                                // shortages 0 and 2 append ",5,7" and ",0,2".
                                for (int i = 0; i < mList.size(); i++) {
                                    exceptionRegisterParamt.orderdetailid += "," + mList.get(i).id;
                                    exceptionRegisterParamt.picknullqty += "," + mList.get(i).picknullqty;
                                }
                                intent.putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
                                startActivity(intent);
                                break;

                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.img_more_bottom_d:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList_d, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList_d.get(position).toString()) {
                            case "分配发货区":
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateRealTimeActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                    @Override
                                    public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                        // Stores the area id both on the activity and on the
                                        // shared order object, so later reads from either place
                                        // see the new area.
                                        GodownUpdateRealTimeActivity.this.deliveryareaId = deliveryAreaId;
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
            case R.id.img_moreTitle:
                // The visibility of lr_line serves as the collapsed/expanded flag. All five header
                // views and the arrow icon must flip together to keep that flag accurate.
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
            case R.id.img_eidtSendAdree:
                getCommonActionGetDeliveryArea(tv_sendAdree, 1);
                break;
            case R.id.img_scan:
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_yetOrder:
                // Every item in mListHlv is cast to GoDownUpdateModle. Any other object type in
                // this list throws ClassCastException here.
                for (int i = 0; i < mListHlv.size(); i++) {
                    GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                    // Clears every shelf selection before reloading, so no shelf stays highlighted
                    // as a filter.
                    goDownUpdateModle.isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);
                getGodownDatas(false);
                break;
            case R.id.tv_orderTag:
                getGodownYetAllDatas();
                break;
            case R.id.tv_allFinish:
                // Marks each row in mListTemp as fully picked: the temporary pick quantity becomes
                // the ordered quantity, the shortage becomes "0", and scanned codes are dropped.
                // No adapter refresh happens here.
                for (int i = 0; i < mListTemp.size(); i++) {
                    GoDownUpdateModle goDownUpdateModle = mListTemp.get(i);
                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;
                    goDownUpdateModle.picknullqty = "0";
                    goDownUpdateModle.codeInfos.clear();
                }
                break;
            case R.id.tv_collaboration:
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = getStockOutAndInList.taskId;
                // The helper is given this activity before any of the getPackageActionGetPackUsers
                // calls below use it.
                AddWmsPackageUserRealTimeUtils.getInstance().getContext(this);
                // Both shared flags are reset first, so values left over from an earlier order
                // never carry over. Only the matching branch below sets them back to "1".
                AppContext.getInstance().put("needdelivery", "");
                AppContext.getInstance().put("isinspectionprocess", "");
                // Stops here, with a toast, when neither delivery nor inspection is "1" and
                // picking is not marked "完成拣货".
                if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")
                        && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    ToastUtil.showToast("状态不是在拣货中，或者未开启任何的验货或者送货流程！");
                    return;
                }
                // While the tag reads "完成拣货", every branch passes 4 and copies whichever flags are
                // "1" into AppContext. The only path that passes 3 is needdelivery "1" with
                // isinspectionprocess not "1" and the tag not "完成拣货".
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && !StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && !StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(needdelivery, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(3, packListModle);
                } else if (StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示二维码的备注
     */
    public void showRemarkCodeImage() {
        // Shows internaldescription as a QR code in a dialog that spans 90% of the screen width.
        final Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);// 创建自定义样式dialog
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(view);
        // The width is applied after show(), so it overrides the size the window got from the
        // layout.
        dialogHandle_remark.show();// 显示对话框
        Display display = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams lp = dialogHandle_remark.getWindow().getAttributes();
        // For example, a 1080 px wide display gives a 972 px dialog.
        lp.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
        dialogHandle_remark.getWindow().setAttributes(lp);
        ImageView im_android_bitmap = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is showing and the activity is not finishing,
                // which avoids dismissing a window that no longer has a live host.
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing() && !isFinishing()) {
                    dialogHandle_remark.dismiss();
                }
            }
        });

        // With an empty description no QR code is built, and the image view keeps whatever the
        // layout gives it.
        if (!StringUtil.isEmpty(internaldescription)) {
            // The QR code is a square whose side is the window width minus 80 dp. For example,
            // 1080 px at density 3 gives 1080 − 240 = 840 px per side.
            Bitmap bitmap = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F),
                    LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F));
            if (bitmap != null) {
                im_android_bitmap.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }
        }
    }
}
