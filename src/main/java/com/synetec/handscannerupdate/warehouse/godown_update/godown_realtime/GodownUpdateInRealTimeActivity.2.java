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
 * Real-time godown update screen: click actions of the toolbar, the bottom menus,
 * the remark and internal description dialogs, and the remark QR code display.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    TextView tv_allFinish;
    TextView tv_yetOrder;
    TextView tv_orderTag;
    LinearLayout lr_scan;
    LinearLayout lr_hLv;
    RelativeLayout lr_line;
    ImageView img_moreTitle;
    PackListInfoModle packListInfoHeadModle;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_docno_deliveryareaname;
    TextView tv_whid_deliveryareaname;
    ImageView img_more_bottom;
    List<Object> btnList = new ArrayList<>();

    TextView tv_sendAdree;
    TextView tv_logisAdree;
    TextView tv_remark;
    TextView tv_truckOrder;
    TextView tv_internaldescription;
    ImageView img_eidtSendAdree;
    ImageView img_code;
    ImageView img_more;
    ImageView img_more_internaldescription;
    String internaldescription = "";

    TextView tv_default;
    View view;

    GodownUpdatePresenter godownUpdatePresenter;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<Object> listPupop = new ArrayList<>();

    String deliveryareaId = "";
    ImageView img_more_bottom_d;
    List<Object> btnList_d = new ArrayList<>();
    TextView tv_collaboration;

    @Override
    public void onClick(View v) {
        // i is assigned only in the img_scan case.
        Intent i = null;
        switch (v.getId()) {
            case R.id.img_code:
                showRemarkCodeImage();
                break;
            case R.id.img_moreTitle:
                // lr_line's visibility is the single source of the expanded state. All five views
                // and the arrow icon are switched together, so they never disagree with it.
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
            case R.id.tv_default:
                // This local list shadows the listPupop field. The callback below reads from this
                // local, so the labels it shows are the ones matched when a choice comes back.
                List<Object> listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");

                SelectPicPopupWindow04 pop = new SelectPicPopupWindow04(this, -1, listPupop,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int pupPosition) {
                                tv_default.setText(listPupop.get(pupPosition).toString());
                                // The switch runs on the label just written to tv_default. Each
                                // case string must match the labels added above character for
                                // character, or the choice falls to default and nothing reloads.
                                switch (tv_default.getText().toString()) {
                                    case "默认":
                                        // An empty string asks for the default order. The other
                                        // two choices pass "stkid asc" or "stkid desc" as the sort
                                        // expression.
                                        getStockOutActionGetStkOutDetailInfoOrder("");
                                        break;
                                    case "货架升序":
                                        getStockOutActionGetStkOutDetailInfoOrder("stkid asc");
                                        break;
                                    case "货架降序":
                                        getStockOutActionGetStkOutDetailInfoOrder("stkid desc");
                                        break;
                                    default:
                                        break;
                                }


                            }

                            @Override
                            public void failue() {
                            }
                        });
                pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_allFinish:
                // This marks every row in mListTemp as fully picked: picked quantity equals qty,
                // empty-pick quantity is "0", and the scanned codes are dropped. It changes
                // mListTemp only, not mList.
                for (int i1 = 0; i1 < mListTemp.size(); i1++) {
                    GoDownUpdateModle modle = mListTemp.get(i1);
                    modle.pickqtytemp = modle.qty;
                    modle.picknullqty = "0";
                    modle.codeInfos.clear();
                }
                break;
            case R.id.tv_orderTag:
                getGodownYetAllDatas();
                break;
            case R.id.tv_yetOrder:
                // mListHlv holds Object, so every entry must be a GoDownUpdateModle or this cast
                // throws.
                for (int i1 = 0; i1 < mListHlv.size(); i1++) {
                    ((GoDownUpdateModle) mListHlv.get(i1)).isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);
                getGodownDatas(false);
                break;
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_collaboration:
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = getStockOutAndInList.taskId;
                // The singleton is given this activity before the request is made, so the request
                // has a context to work in.
                AddWmsPackageUserRealTimeUtils.getInstance().getContext(this);
                AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(2, packListModle);
                break;
            case R.id.img_scan:
                i = new Intent(this, MipcaActivityCapture.class);
                i.putExtra("morevalue", 1);
                // The scanner result returns to this activity with request code 99.
                startActivityForResult(i, 99);
                break;

            case R.id.img_eidtSendAdree:
                getCommonActionGetDeliveryArea(tv_sendAdree,1);
                break;
            case R.id.img_more:
                View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                TextView tv_r = v1.findViewById(R.id.tv_remark);
                tv_r.setText(tv_remark.getText().toString());
                new BubbleDialog(this)
                        .addContentView(v1)
                        .setClickedView(v)
                        .calBar(true) //是否显示箭头
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more_internaldescription:
                View vv = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                TextView tvv_r = vv.findViewById(R.id.tv_remark);
                tvv_r.setText(tv_internaldescription.getText().toString());
                new BubbleDialog(this)
                        .addContentView(vv)
                        .setClickedView(v)
                        .calBar(true) //是否显示箭头
                        .setOffsetY(8)
                        .show();
                break;


            case R.id.img_more_bottom:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                // The menu hands back a position, and the action is picked by the
                                // label text at that position. Entries in btnList must equal
                                // "异常登记" exactly to open the exception screen.
                                switch (btnList.get(position).toString()) {
                                    case "异常登记":

                                        Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, ExceptionRegisterActivity.class);
                                        ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                                        exceptionRegisterParamt.mid = getStockOutAndInList.id;
                                        exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                                        exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;//wms的taskId
                                        exceptionRegisterParamt.taskType = "SPChecking_WMS";
                                        exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;//原单据的billtype
                                        exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                                        // packListInfoHeadModle must be set before this menu is
                                        // used, or this line throws.
                                        exceptionRegisterParamt.docno = packListInfoHeadModle.docno;//wms的docno
                                        exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                                        exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                                        // The "装车顺序：" label, with its full-width colon, is
                                        // stripped so only the loading order value goes into
                                        // carOrder. If the label text changes, this string must
                                        // change with it.
                                        exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");


                                        // Each row adds a comma and then its value, so the text
                                        // starts with a comma after whatever value the field held
                                        // before. For example, rows with ids 5 and 7 add ",5,7".
                                        // Both strings are built in the same loop, so the nth id
                                        // and the nth picknullqty belong to the same row.
                                        for (int ii = 0; ii < mList.size(); ii++) {
                                            exceptionRegisterParamt.orderdetailid += "," + mList.get(ii).id;
                                            exceptionRegisterParamt.picknullqty += "," + mList.get(ii).picknullqty;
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
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList_d,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                // As above, the action is picked by label, so btnList_d entries
                                // must equal "分配发货区" exactly.
                                switch (btnList_d.get(position).toString()) {
                                    case "分配发货区":
                                        godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateInRealTimeActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                            @Override
                                            public void setDeliveryAreaSucess(String deliveryareaId, String deliveryareaname) {
                                                // The callback parameter hides the field of the same
                                                // name, so the field is written through the outer
                                                // this. The area is also stored on
                                                // getStockOutAndInList, so later requests that read
                                                // that object see the new area.
                                                GodownUpdateInRealTimeActivity.this.deliveryareaId = deliveryareaId;
                                                getStockOutAndInList.deliveryareaId = deliveryareaId;
                                                getStockOutAndInList.deliveryareaname = deliveryareaname;
                                                tv_sendAdree.setText("发货区:" + deliveryareaname);
                                            }

                                            @Override
                                            public void failue(int requestError) {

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

        }
    }

    /**
     * Shows a dialog 90% of the display width with a QR code built from internaldescription, plus
     * a close button.
     */
    public void showRemarkCodeImage() {
        Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View v_dialog = LayoutInflater.from(this).inflate(
                R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(v_dialog);
        dialogHandle_remark.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle_remark.getWindow().setAttributes(p);
        ImageView iv_waring_photo = v_dialog.findViewById(R.id.img_code);
        ImageView iv_close = v_dialog.findViewById(R.id.img_x);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing. This avoids dismissing a window whose activity is already going away.
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing() && !isFinishing()) {
                    dialogHandle_remark.dismiss();
                }
            }
        });
        // If internaldescription is empty, the dialog still opens, but with no code image and no
        // message.
        if (!StringUtil.isEmpty(internaldescription)) {
            //先生成二维码
            Bitmap codeBitmap = BitmapUtil.createQRCodeBitmap(
                    StringUtil.parseEmpty(internaldescription),
                    LayoutParamentUtils.getWindowParamentWidth(GodownUpdateInRealTimeActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateInRealTimeActivity.this, 80),
                    LayoutParamentUtils.getWindowParamentWidth(GodownUpdateInRealTimeActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateInRealTimeActivity.this, 80));
            if (codeBitmap != null) {
                iv_waring_photo.setImageBitmap(codeBitmap);
            } else {
                // If the bitmap is null, only a toast is shown, and the dialog stays open without
                // an image.
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }

        }
    }

}
