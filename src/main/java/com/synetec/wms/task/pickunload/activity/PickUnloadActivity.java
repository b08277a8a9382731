/*
 * Displays one pick-up or unloading task from a package list: it fetches the task detail from the
 * ERP service and turns the returned state into one of four screen modes held in tag. setLayParamt
 * and setHeadData then use that mode to choose the visible sections, the labels and the bottom
 * action. Each of up to three images is a pair of fields: a local path still to upload and a
 * server URL. pickImgTag tells the camera, album and upload callbacks which pair to update. In
 * mode 2 every image change is uploaded and saved at once through EditPickUpImages. In mode 1
 * images are collected in the confirm dialog, uploaded one at a time, and the completion request
 * is sent only after the last upload returns.
 */
package com.synetec.wms.task.pickunload.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bm.library.PhotoView;
import com.google.zxing.WriterException;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MapUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.utils.ImageselectorUtils;
import com.synetec.wms.task.pickunload.modle.PickUnloadModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/*提货、卸货详情界面*/
public class PickUnloadActivity extends BaseActivity implements View.OnClickListener, AddWmsPackageUserUtils.WmsAddUserSucess {

    LinearLayout lr_pickUp, lr_pickUp_bottom, lr_pickUp_bottom_unload, lr_bootm, lr_pickPic;//提取、卸货底部定位按钮、底部按钮，图片处理
    RelativeLayout rl_pickUp, rl_unload, rl_yetPickSeal_unload;
    TextView tv_pickUpAdress, tv_pickUpDeliveryMan, tv_pickUpDeliveryTime, tv_yetPickSealTime, tv_yetPickSealTime_unload;

    TextView tv_freightStation, tv_freightAdress, tv_freightTel, tv_freightStation_unload, tv_pickUpDeliveryMan_unload, tv_pickUpTel_unload;
    ImageView img_freightTel, img_takeTel, img_pickUpTel_unload;

    ImageView img_code;
    TextView tv_code, tv_deliver, tv_docno, tv_deliverAdress, tv_deliverMan, tv_takeMan, tv_qty, tv_freight, tv_remark;
    TextView tv_aogArea_unload, tv_qty_unload, tv_unit_unload, tv_deliverMan_unload, tv_remark_unload;

    TextView tv_ok;

    TextView title_sure;

    /**
     * Views of the confirm-pickup dialog. They are rebound each time setPicUnloadDialog builds a
     * dialog, and onActivityResult writes to them whenever the mode is not 2.
     */
    ImageView img_1, img_2, img_3, img_x1, img_x2, img_x3, img_add1, img_add2, img_add3;//添加图片
    /**
     * Image strip on the detail page. It is shown only in mode 2, where each add or delete is
     * saved to the server straight away.
     */
    ImageView img_1_pick, img_2_pick, img_3_pick, img_x1_pick, img_x2_pick, img_x3_pick, img_add1_pick, img_add2_pick, img_add3_pick;//提交进来
    /**
     * Chooses which of the three slots a camera result, album result or upload response belongs
     * to; values are 1–3. While it is still 0 (no slot tapped yet), photograph starts nothing and
     * results fill no slot.
     */
    int pickImgTag = 0;//当前是第几个拍照
    /**
     * Copies of the dialog's quantity, waybill number and freight, taken on confirm. The
     * completion request is sent later from the upload callback, after the dialog has been
     * dismissed.
     */
    String fqty, logisticsdocno, freightAmt;//临时保存几个信息，防止按钮提交错误，还能使用
    /**
     * Local file paths for slots 1–3. A non-empty value marks an image that has been chosen but
     * not yet uploaded.
     */
    public String pick_image, pick_image1, pick_image2;//1-3图片地址;
    /**
     * Server URLs for slots 1–3, set from upload responses or from the detail's imgurls. Only
     * these URLs are sent in the completion and image-edit requests.
     */
    public String pick_httpimage, pick_httpimage1, pick_httpimage2;//1-3HTTP图片地址;

    /**
     * Taken from the detail row's id in mode 2 and sent with every image-edit request.
     */
    String refbillId;//用于修改图片使用
    PickUnloadModle pickUnloadModle;
    /**
     * Must be present in the intent, because initView reads its packType and every request reads
     * its taskId.
     */
    PackListModle packListModle;//包传过来的，里面的packType区分提取还是卸货，taskid用于不同提交相同数据
    /**
     * Mode: 1 shows the pick-up confirm button, 2 shows the image strip and possibly the
     * generate-unloading button, 3 shows the unloading confirm button, 4 is view-only. It starts
     * from the intent extra and is replaced by the detail response.
     */
    int tag = 4;//是卸货还是提取标签,1、2为提取任务,3、4为卸货任务
    /**
     * Set from the pick-up detail's existsUnloadingTask field. Only the value "0" lets mode 2 show
     * the generate-unloading button.
     */
    String existsUnloadingTask = "0";//0没有生成卸货任务、1、生成了卸货任务
    /**
     * Shared popup. Photo taps create it with type 7 (camera or album) and reuse it.
     * setMapViewClick builds a type-5 navigation popup in this same field and nulls it afterwards,
     * so the next photo tap rebuilds the photo version.
     */
    SelectPicPopupWindow01 menuWindow; //弹出选择框
    /**
     * Request codes. ALBUM_SELECT is passed to startActivityForResult, and onActivityResult treats
     * PHOTOGRAPH as the camera's return.
     */
    private static final int PHOTOGRAPH = 0;// 拍照
    private static final int ALBUM_SELECT = 2;// 相册选择


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_unload);
        // A missing extra gives 0, which matches no mode in setLayParamt; the detail response
        // normally overwrites it.
        tag = this.getIntent().getIntExtra("tag", 0);
        packListModle = (PackListModle) this.getIntent().getSerializableExtra("packListModle");
        initView();
    }

    public void initView() {
        //添加协作人员回调工具类
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);

        lr_pickUp = (LinearLayout) findViewById(R.id.lr_pickUp);//提取任务
        tv_freightStation = (TextView) findViewById(R.id.tv_freightStation);
        tv_freightAdress = (TextView) findViewById(R.id.tv_freightAdress);
        tv_freightTel = (TextView) findViewById(R.id.tv_freightTel);
        rl_unload = (RelativeLayout) findViewById(R.id.rl_unload);//卸货集合
        tv_freightStation_unload = (TextView) findViewById(R.id.tv_freightStation_unload);//卸货-物流
        tv_pickUpDeliveryMan_unload = (TextView) findViewById(R.id.tv_pickUpDeliveryMan_unload);
        tv_pickUpTel_unload = (TextView) findViewById(R.id.tv_pickUpTel_unload);
        rl_yetPickSeal_unload = (RelativeLayout) findViewById(R.id.rl_yetPickSeal_unload);
        tv_yetPickSealTime_unload = (TextView) findViewById(R.id.tv_yetPickSealTime_unload);
        lr_pickUp_bottom = (LinearLayout) findViewById(R.id.lr_pickUp_bottom);//提取任务底部
        img_code = (ImageView) findViewById(R.id.img_code);//底部条形码
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_deliver = (TextView) findViewById(R.id.tv_deliver);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_deliverAdress = (TextView) findViewById(R.id.tv_deliverAdress);
        tv_deliverMan = (TextView) findViewById(R.id.tv_deliverMan);
        tv_takeMan = (TextView) findViewById(R.id.tv_takeMan);
        tv_qty = (TextView) findViewById(R.id.tv_qty);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        lr_pickUp_bottom_unload = (LinearLayout) findViewById(R.id.lr_pickUp_bottom_unload);//卸货任务底部
        tv_aogArea_unload = (TextView) findViewById(R.id.tv_aogArea_unload);
        tv_qty_unload = (TextView) findViewById(R.id.tv_qty_unload);
        tv_unit_unload = (TextView) findViewById(R.id.tv_unit_unload);
        tv_deliverMan_unload = (TextView) findViewById(R.id.tv_deliverMan_unload);
        tv_remark_unload = (TextView) findViewById(R.id.tv_remark_unload);
        rl_pickUp = (RelativeLayout) findViewById(R.id.rl_pickUp);
        tv_pickUpAdress = (TextView) findViewById(R.id.tv_pickUpAdress);
        tv_pickUpDeliveryMan = (TextView) findViewById(R.id.tv_pickUpDeliveryMan);
        tv_pickUpDeliveryTime = (TextView) findViewById(R.id.tv_pickUpDeliveryTime);
        tv_yetPickSealTime = (TextView) findViewById(R.id.tv_yetPickSealTime);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        lr_pickPic = (LinearLayout) findViewById(R.id.lr_pickPic);
        img_1_pick = (ImageView) findViewById(R.id.img_1_pick);
        img_2_pick = (ImageView) findViewById(R.id.img_2_pick);
        img_3_pick = (ImageView) findViewById(R.id.img_3_pick);
        img_add1_pick = (ImageView) findViewById(R.id.img_add1_pick);
        img_add2_pick = (ImageView) findViewById(R.id.img_add2_pick);
        img_add3_pick = (ImageView) findViewById(R.id.img_add3_pick);
        img_x1_pick = (ImageView) findViewById(R.id.img_x1_pick);
        img_x2_pick = (ImageView) findViewById(R.id.img_x2_pick);
        img_x3_pick = (ImageView) findViewById(R.id.img_x3_pick);

        lr_bootm = (LinearLayout) findViewById(R.id.lr_bootm);
        img_freightTel = (ImageView) findViewById(R.id.img_freightTel);
        img_takeTel = (ImageView) findViewById(R.id.img_takeTel);
        img_pickUpTel_unload = (ImageView) findViewById(R.id.img_pickUpTel_unload);

        findViewById(R.id.img_freightAdress).setOnClickListener(this);//物流地址的地图导航
        img_freightTel.setOnClickListener(this);
        img_takeTel.setOnClickListener(this);
        img_pickUpTel_unload.setOnClickListener(this);
        findViewById(R.id.tv_pickUpAdressGO).setOnClickListener(this);

        img_1_pick.setOnClickListener(this);
        img_2_pick.setOnClickListener(this);
        img_3_pick.setOnClickListener(this);
        img_x1_pick.setOnClickListener(this);
        img_x2_pick.setOnClickListener(this);
        img_x3_pick.setOnClickListener(this);

        tv_ok.setOnClickListener(this);
        // The shared title bar's search area is not used on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        title_sure = (TextView) findViewById(R.id.title_sure);
        // The title's right-hand action opens collaborator settings. setLayParamt and setHeadData
        // decide when it is visible.
        title_sure.setText("协作设置");
        title_sure.setOnClickListener(this);
        // Only these two package types start a detail request. setLayParamt runs only from the
        // response callbacks, so any other type leaves the layout as inflated.
        if (StringUtil.isSame(packListModle.packType, "RD_WMS")) {
            this.getPickUpTaskActionGetPickUpDocno(1);
        } else if (StringUtil.isSame(packListModle.packType, "Unload_WMS")) {
            this.getPickUpTaskActionGetPickUpDocno(2);
        }
    }

    /**
     * Handles every click registered in initView. The detail-page image slots, the dialers and
     * navigation all read state filled in by the detail response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A slot that already has a server URL opens the zoomable preview. An empty slot
            // offers camera or album, and because this strip is visible only in mode 2,
            // onActivityResult uploads the chosen image at once.
            case R.id.img_1_pick:
                pickImgTag = 1;//第一个图片
                if (!StringUtil.isEmpty(pick_httpimage)) {
                    showPic(pick_httpimage);
                } else {
                    // The popup is created once and reused for all slots. pickImgTag, set just
                    // above, tells the later camera or album result which slot to fill.
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;
            case R.id.img_2_pick:
                pickImgTag = 2;//第二个图片
                if (!StringUtil.isEmpty(pick_httpimage1)) {
                    showPic(pick_httpimage1);
                } else {
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;
            case R.id.img_3_pick:
                pickImgTag = 3;//第三个图片
                if (!StringUtil.isEmpty(pick_httpimage2)) {
                    showPic(pick_httpimage2);
                } else {
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;
            // Navigation needs the loaded detail. Before the response arrives, or when it had no
            // rows, pickUnloadModle is null and only a toast appears.
            case R.id.img_freightAdress://物流地址可以跳转
                if (pickUnloadModle == null || StringUtil.isEmpty(pickUnloadModle.sfcaddr)) {
                    ToastUtil.showToast(getApplicationContext(), "地址不能为空");
                } else {
                    setMapViewClick(v);
                }
                break;
            case R.id.img_freightTel:
                if (pickUnloadModle == null || StringUtil.isEmpty(pickUnloadModle.cfstel)) {
                    ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is involved.
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse("tel:" + pickUnloadModle.cfstel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.img_takeTel:
                if (pickUnloadModle == null || StringUtil.isEmpty(pickUnloadModle.connecttel)) {
                    ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                } else {
                    Intent intent1 = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse("tel:" + pickUnloadModle.connecttel));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                break;
            case R.id.img_pickUpTel_unload://卸货联系人电话
                if (pickUnloadModle == null || StringUtil.isEmpty(pickUnloadModle.receiverphone)) {
                    ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
                } else {
                    Intent intent1 = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse("tel:" + pickUnloadModle.receiverphone));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                break;
            // Deleting a detail-page image first saves the remaining URLs to the server. The slot
            // itself is cleared only when that request succeeds.
            case R.id.img_x1_pick:
                getPickUpTaskActionEditPickUpImages(1);
                break;
            case R.id.img_x2_pick:
                getPickUpTaskActionEditPickUpImages(2);
                break;
            case R.id.img_x3_pick:
                getPickUpTaskActionEditPickUpImages(3);
                break;
            case R.id.tv_pickUpAdressGO:
                if (pickUnloadModle == null || StringUtil.isEmpty(pickUnloadModle.sfcaddr)) {
                    ToastUtil.showToast(getApplicationContext(), "地址不能为空");
                } else {
                    setMapViewClick(v);
                }
                break;
            // The action is chosen by the label that setLayParamt wrote. Confirm-pickup opens the
            // dialog, confirm-unloading completes at once with no quantity data, and
            // generate-unloading creates tasks. The empty label of mode 4 matches none of them, so
            // the tap does nothing.
            case R.id.tv_ok:
                if (StringUtil.isSame(tv_ok.getText().toString(), "确认提货")) {
                    setPicUnloadDialog();
                } else if (StringUtil.isSame(tv_ok.getText().toString(), "确认卸货")) {
                    this.getPickUpTaskActionCompletePickUpTask(null, null, null);
                } else if (StringUtil.isSame(tv_ok.getText().toString(), "生成卸货")) {
                    this.getUnloadingTaskActionBatchCreateUnloadingTasks();
                }
                break;
            // Hands this activity over as context before loading the package's collaborators.
            // Results come back through the addUserSucess callback registered in initView.
            case R.id.title_sure:
                AddWmsPackageUserUtils.getInstance().getContext(PickUnloadActivity.this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(1, packListModle);
                break;
            case R.id.rl_back:
                finish();
                break;

        }
    }


    /**
     * 4种类型的布局,1、2为提取任务,3、4为卸货任务
     */
    public void setLayParamt() {
        // Every section listed here is hidden and the label is cleared first. This way, after a
        // mode change, only the sections of the new mode end up shown.
        lr_pickUp.setVisibility(View.GONE);//提取集合
        rl_unload.setVisibility(View.GONE);//卸货集合
        rl_yetPickSeal_unload.setVisibility(View.GONE);//卸货生成卸货时间,默认隐藏
        lr_pickUp_bottom.setVisibility(View.GONE);//提卸货按钮
        lr_pickUp_bottom_unload.setVisibility(View.GONE);//提卸货按钮
        rl_pickUp.setVisibility(View.GONE);//提卸货按钮
        lr_bootm.setVisibility(View.GONE);
        tv_ok.setText("");
        // A mode outside 1–4 leaves all of these sections hidden and the button label empty.
        switch (tag) {
            case 1://提取任务,确认提货
                lr_pickUp.setVisibility(View.VISIBLE);//提取集合
                lr_pickUp_bottom.setVisibility(View.VISIBLE);//提卸货按钮
                tv_ok.setText("确认提货");
                lr_bootm.setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.synetec.common.R.id.title)).setText("提货");
                break;
            case 2://提取任务,生成卸货
                lr_pickUp.setVisibility(View.VISIBLE);//提取集合
                rl_pickUp.setVisibility(View.VISIBLE);//提卸货按钮
                lr_pickUp_bottom.setVisibility(View.VISIBLE);//提卸货按钮
                ((TextView) findViewById(com.synetec.common.R.id.title)).setText("提货");
                // Once a related unloading task exists, the bottom bar stays hidden and the label
                // stays empty, so the task cannot be generated twice from this screen.
                if (StringUtil.isSame(existsUnloadingTask, "0")) {
                    tv_ok.setText("生成卸货");
                    lr_bootm.setVisibility(View.VISIBLE);
                }
                break;
            case 3://卸货任务,确认卸货
                rl_unload.setVisibility(View.VISIBLE);//卸货集合
                lr_pickUp_bottom_unload.setVisibility(View.VISIBLE);//卸货底部按钮
                tv_ok.setText("确认卸货");
                lr_bootm.setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.synetec.common.R.id.title)).setText("卸货");
                title_sure.setVisibility(View.VISIBLE);
                break;
            // Mode 4 gets neither a label nor the bottom bar, so the unloading task is shown
            // without any action.
            case 4://卸货任务
                rl_unload.setVisibility(View.VISIBLE);//卸货集合
                rl_yetPickSeal_unload.setVisibility(View.VISIBLE);//卸货生成卸货时间,默认隐藏
                lr_pickUp_bottom_unload.setVisibility(View.VISIBLE);//卸货底部按钮
                ((TextView) findViewById(com.synetec.common.R.id.title)).setText("卸货");
                break;
        }
    }

    /**
     * 传入单号生成条形码
     *
     * @param logisticsdocno 单号
     */
    public void getBitMapCode(String logisticsdocno) {
        // Input flagged by StringUtil.isChinese is refused with a toast before the empty check,
        // and the barcode view keeps whatever it showed before.
        if (StringUtil.isChinese(logisticsdocno)) {
            ToastUtil.showToast("生成一维码不能带中文哦！");
            return;
        }
        // A null or empty number is skipped silently, leaving the barcode area as laid out.
        if (!StringUtil.isEmpty(logisticsdocno)) {
            try {
                // The encoder can throw WriterException for content it cannot encode. The error
                // text is then shown as a toast and the number label is not set.
                Bitmap bitmap = BitmapUtil.createOneDCode(this, logisticsdocno);//生成条形码
                // A null bitmap keeps the previous image, but the number text below it is still
                // updated.
                if (bitmap != null) {
                    img_code.setImageBitmap(bitmap);
                }
                tv_code.setText(logisticsdocno);
            } catch (WriterException e) {
                e.printStackTrace();
                ToastUtil.showToast(e.toString());
            }

        }
    }

    /**
     * 头部布局显示
     */
    public void setHeadData(List<PickUnloadModle> dtDetails) {
        //只获取第一个
        if (dtDetails == null || dtDetails.size() == 0) {
            return;
        }
        // Only the first row is displayed. For a null or empty list the method returns earlier and
        // pickUnloadModle is not assigned, so the address and phone buttons keep answering with a
        // toast.
        pickUnloadModle = dtDetails.get(0);
        switch (tag) {
            case 1://提取任务
            case 2://提取任务
                // Both pick-up modes fill the same labels. enddates appears as both delivery time
                // and seal time, and the barcode is drawn from logisticsdocno.
                tv_pickUpAdress.setText(pickUnloadModle.sfcaddr);
                tv_pickUpDeliveryMan.setText(pickUnloadModle.receivname);
                tv_pickUpDeliveryTime.setText(pickUnloadModle.enddates);//时间
                tv_yetPickSealTime.setText(pickUnloadModle.enddates);//时间
                getBitMapCode(pickUnloadModle.logisticsdocno);
                tv_freightStation.setText(pickUnloadModle.cfsname);
                tv_freightAdress.setText(pickUnloadModle.sfcaddr);
                tv_freightTel.setText(pickUnloadModle.cfstel);
                tv_deliver.setText(pickUnloadModle.deliveryunit);
                tv_docno.setText(pickUnloadModle.docno);
                tv_deliverAdress.setText(pickUnloadModle.shippingaddr);
                tv_deliverMan.setText(pickUnloadModle.shippers);
                tv_takeMan.setText(pickUnloadModle.receivname);
                tv_qty.setText(pickUnloadModle.fqty);
                tv_freight.setText(pickUnloadModle.freight);
                tv_remark.setText(pickUnloadModle.remarks);
                //底部电话
                if (!StringUtil.isEmpty(pickUnloadModle.cfstel)) {
                    img_freightTel.setVisibility(View.VISIBLE);
                } else {
                    img_freightTel.setVisibility(View.INVISIBLE);
                }

                if (!StringUtil.isEmpty(pickUnloadModle.connecttel)) {
                    img_takeTel.setVisibility(View.VISIBLE);
                } else {
                    img_takeTel.setVisibility(View.INVISIBLE);
                }

                // The collaborator button is not offered on pick-up tasks.
                title_sure.setVisibility(View.GONE);
                break;
            case 3://卸货任务
            case 4://卸货任务
                // Unloading modes read a different set of detail fields (logisticsname, receiver,
                // pieces and so on) than the pick-up branch.
                tv_freightStation_unload.setText(pickUnloadModle.logisticsname);//物流单位
                tv_pickUpDeliveryMan_unload.setText(pickUnloadModle.receiver);//联系人
                tv_pickUpTel_unload.setText(pickUnloadModle.receiverphone);//联系电话
                tv_aogArea_unload.setVisibility(View.GONE);//卸货区域隐藏
                tv_qty_unload.setText(pickUnloadModle.pieces);//件数
                tv_unit_unload.setText(pickUnloadModle.companyname);//单位
                tv_deliverMan_unload.setText(pickUnloadModle.shippername);//发货客户
                tv_remark_unload.setText(pickUnloadModle.refbillremarks);//备注
                tv_yetPickSealTime_unload.setText(pickUnloadModle.enddatetime);//封货时间

                //如果电话号码不为空激活否则隐藏
                if (!StringUtil.isEmpty(pickUnloadModle.receiverphone)) {
                    img_pickUpTel_unload.setVisibility(View.VISIBLE);
                } else {
                    img_pickUpTel_unload.setVisibility(View.INVISIBLE);
                }
                //如果是当前用户
                if (StringUtil.isSame(packListModle.taskreceiverid, mUser.userid) && tag == 3) {
                    title_sure.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 地址跳转(提货、物流单位的地址进来)
     *
     * @param v 本身即可
     */
    public void setMapViewClick(final View v) {
        // Geocoder relies on the platform's geocoding service. When the lookup fails,
        // getFromLocationName throws and the catch below shows the error message.
        Geocoder geocoder = new Geocoder(PickUnloadActivity.this);
        try {
            final String locationName = pickUnloadModle.sfcaddr;
            // The lookup runs synchronously on the calling UI thread and asks for up to 5
            // candidates; only the first one is used.
            final List<Address> addressList = geocoder.getFromLocationName(locationName, 5);
            showLoadDialog();
            // The address list is already known at this point. The Handler keeps the loading
            // dialog up for 3000 ms before it posts the result handling on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadDialog();
                    ToastUtil.showToast("3秒");
                    if (addressList != null && addressList.size() > 0) {
                        final double latitude = addressList.get(0).getLatitude();
                        final double longitude = addressList.get(0).getLongitude();

                        // Nulling the field first forces a fresh type-5 navigation popup, instead
                        // of reusing a photo popup stored in the same field.
                        menuWindow = null;
                        if (menuWindow == null) {
                            menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 5, new PopupSelectPositionResult() {
                                @Override
                                public void sucess(int position) {
                                    switch (position) {
                                        case 0://百度导航
                                            // Both coordinates must be positive. For example,
                                            // latitude 31.2 with longitude 121.5 passes, while any
                                            // point with a negative latitude or longitude is
                                            // refused with a toast. The same test guards all three
                                            // navigation choices.
                                            if (latitude > 0 && longitude > 0) {
                                                LatLng latLng = new LatLng(latitude, longitude);
                                                MapUtil.startBaiduMapNavi(PickUnloadActivity.this, null, null, latLng, locationName);
                                            } else {
                                                ToastUtil.showToast("获取经纬度出错");
                                            }
                                            break;
                                        case 1://高德导航
                                            if (latitude > 0 && longitude > 0) {
                                                LatLng latLng = new LatLng(latitude, longitude);
                                                MapUtil.startGaoDeNavi(PickUnloadActivity.this, latLng, locationName);
                                            } else {
                                                ToastUtil.showToast("获取经纬度出错");
                                            }
                                            break;
                                        case 2://腾讯导航
                                            if (latitude > 0 && longitude > 0) {
                                                LatLng latLng = new LatLng(latitude, longitude);
                                                MapUtil.startTencentNavi(PickUnloadActivity.this, latLng, locationName);
                                            } else {
                                                ToastUtil.showToast("获取经纬度出错");
                                            }
                                            break;
                                    }
                                }

                                @Override
                                public void failue() {

                                }
                            });
                        }
                        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                        // Clearing the field right after showing keeps the next photo tap from
                        // reusing this navigation popup.
                        menuWindow = null;


                    } else {
                        ToastUtil.showToast("获取经纬度出错");
                    }

                }
            }, 3000);
        } catch (Exception e) {
            // Covers geocoder failures, such as an unavailable service or a network error; the
            // message is shown and logged.
            ToastUtil.showToast("error-----" + e.getMessage().toString());
            Log.e("error", e.getMessage().toString());
        }
    }


    /**
     * 提取界面的弹框，点击底部确认提取
     */
    public void setPicUnloadDialog() {
        // A new dialog is built on every confirm tap, and img_1…img_x3 are rebound to its views,
        // so later camera and album results update this instance.
        final Dialog dialogHandle = new Dialog(PickUnloadActivity.this, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(
                PickUnloadActivity.this).inflate(
                R.layout.dialog_u_picunload, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialogView);
        // The dialog is not shown while the activity is finishing.
        if (!dialogHandle.isShowing() && !PickUnloadActivity.this.isFinishing()) {
            dialogHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow()
                .getAttributes();
        // Factors of 1.0 stretch the dialog to the full display size; for example, a 720x1280
        // display gives a 720x1280 window.
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 1.0);
        dialogHandle.getWindow().setAttributes(lp);
        // Back and outside taps do not close the dialog. Only the close icon, cancel, or a confirm
        // that passes validation dismisses it.
        dialogHandle.setCancelable(false);
        ImageView dialogClose = (ImageView) dialogView.findViewById(R.id.img_x);
        final EditText et_qty = (EditText) dialogView.findViewById(R.id.et_qty);//件数
        final EditText et_docno = (EditText) dialogView.findViewById(R.id.et_docno);//物流单号
        final EditText et_freightAmt = (EditText) dialogView.findViewById(R.id.et_freightAmt);//运费（提货）

        //图片以及X
        img_1 = (ImageView) dialogView.findViewById(R.id.img_1);
        img_2 = (ImageView) dialogView.findViewById(R.id.img_2);
        img_3 = (ImageView) dialogView.findViewById(R.id.img_3);
        img_x1 = (ImageView) dialogView.findViewById(R.id.img_x1);
        img_x2 = (ImageView) dialogView.findViewById(R.id.img_x2);
        img_x3 = (ImageView) dialogView.findViewById(R.id.img_x3);
        img_add1 = (ImageView) dialogView.findViewById(R.id.img_add1);
        img_add2 = (ImageView) dialogView.findViewById(R.id.img_add2);
        img_add3 = (ImageView) dialogView.findViewById(R.id.img_add3);

        // A slot shows its delete mark when it holds either a pending local file or an uploaded
        // URL, and its add mark otherwise. This keeps each slot's state across reopenings of the
        // dialog.
        if (StringUtil.isEmpty(pick_image) && StringUtil.isEmpty(pick_httpimage)) {
            img_x1.setVisibility(View.GONE);
            img_add1.setVisibility(View.VISIBLE);
        } else {
            img_x1.setVisibility(View.VISIBLE);
            img_add1.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(pick_image1) && StringUtil.isEmpty(pick_httpimage1)) {
            img_x2.setVisibility(View.GONE);
            img_add2.setVisibility(View.VISIBLE);
        } else {
            img_x2.setVisibility(View.VISIBLE);
            img_add2.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(pick_image2) && StringUtil.isEmpty(pick_httpimage2)) {
            img_x3.setVisibility(View.GONE);
            img_add3.setVisibility(View.VISIBLE);
        } else {
            img_x3.setVisibility(View.VISIBLE);
            img_add3.setVisibility(View.GONE);
        }

        TextView dialogOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView dialogCancel = (TextView) dialogView.findViewById(R.id.tv_cancle);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PickUnloadActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PickUnloadActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交提取任务
                if (StringUtil.isEmpty(et_docno.getText().toString()) || StringUtil.isEmpty(et_qty.getText().toString())) {
                    ToastUtil.showToast("件数和单号不能为空！");
                } else {
                    if (dialogHandle != null && dialogHandle.isShowing() && !PickUnloadActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                    //保存几个数据，以防上传数据出错
                    fqty = et_qty.getText().toString();
                    logisticsdocno = et_docno.getText().toString();
                    freightAmt = et_freightAmt.getText().toString();

                    //先上传图片在请求
                    if (!StringUtil.isEmpty(pick_image)) {
                        getHttpImageListSeeUrlOnly(pick_image);//只用返回的连接地址PDA，上传图片
                    } else if (!StringUtil.isEmpty(pick_image1)) {
                        getHttpImageListSeeUrlOnly(pick_image1);
                    } else if (!StringUtil.isEmpty(pick_image2)) {
                        getHttpImageListSeeUrlOnly(pick_image2);
                    } else {
                        getPickUpTaskActionCompletePickUpTask(et_qty.getText().toString(), et_docno.getText().toString(), et_freightAmt.getText().toString());
                    }
                }
            }
        });
        // Tapping an empty slot offers camera or album. A filled slot opens the preview, using the
        // local file when there is one and the uploaded URL otherwise.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImgTag = 1;//第一个图片
                if (StringUtil.isEmpty(pick_image) && StringUtil.isEmpty(pick_httpimage)) {
                    //选择去拍照，还是去选择
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } else {//图片点击可以放大缩小等
                    if (!StringUtil.isEmpty(pick_image)) {
                        showPic(pick_image);
                    } else {
                        showPic(pick_httpimage);
                    }
                }
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImgTag = 2;//第二个图片
                if (StringUtil.isEmpty(pick_image1) && StringUtil.isEmpty(pick_httpimage1)) {
                    //选择去拍照，还是去选择
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } else {//图片点击可以放大缩小等
                    if (!StringUtil.isEmpty(pick_image1)) {
                        showPic(pick_image1);
                    } else {
                        showPic(pick_httpimage1);
                    }
                }
            }
        });
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImgTag = 3;//第三个图片
                if (StringUtil.isEmpty(pick_image2) && StringUtil.isEmpty(pick_httpimage2)) {
                    //选择去拍照，还是去选择
                    if (menuWindow == null) {
                        menuWindow = new SelectPicPopupWindow01(PickUnloadActivity.this, 7, new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                if (position == 0) {
                                    photograph();
                                } else if (position == 1) {
                                    photoAlbumSelect();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    //显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } else {//图片点击可以放大缩小等
                    if (!StringUtil.isEmpty(pick_image2)) {
                        showPic(pick_image2);
                    } else {
                        showPic(pick_httpimage2);
                    }
                }
            }
        });

        // Removing an image clears both the pending path and any uploaded URL. The slot is then
        // neither uploaded nor included in the completion's image list, and the thumbnail is
        // reloaded from the emptied value.
        img_x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_image = "";
                pick_httpimage = "";
                MyUILUtils.displayImage(pick_image, img_1);
                img_x1.setVisibility(View.GONE);
                img_add1.setVisibility(View.VISIBLE);
            }
        });
        img_x2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_image1 = "";
                pick_httpimage1 = "";
                MyUILUtils.displayImage(pick_image1, img_2);
                img_x2.setVisibility(View.GONE);
                img_add2.setVisibility(View.VISIBLE);
            }
        });
        img_x3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_image2 = "";
                pick_httpimage2 = "";
                MyUILUtils.displayImage(pick_image2, img_3);
                img_x3.setVisibility(View.GONE);
                img_add3.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * ************************************************************************************************* 网络事件区 ****************************************************************************************************************
     */

    /**
     * 获取提取、卸货任务详情
     *
     * @param tag 1是提取任务，2是卸货任务
     */
    private void getPickUpTaskActionGetPickUpDocno(int tag) {
        // The parameter shadows the mode field. Here 1 asks for pick-up detail and any other value
        // asks for unloading detail, and the callback keeps that choice as tagTemp.
        showLoadDialog();
        Paramats paramats = new Paramats(tag == 1 ? "PickUpTaskAction.GetPickUpDocno" : "UnloadingTaskAction.GetUnloadingTaskByTaskId", mUser.rentid);
        // The task id comes from the package passed in the intent.
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetPickUpTaskActionGetPickUpDocno(PickUnloadActivity.this, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 完成提取、卸货任务-提交数据(在上传图片之后)
     *
     * @param fqty        件数
     * @param logisticsdocno   物流单号
     * @param freightAmt 运费（提货）
     */
    private void getPickUpTaskActionCompletePickUpTask(String fqty, String logisticsdocno, String freightAmt) {
        showLoadDialog();
        // The action follows packType, not the mode: RD_WMS completes a pick-up, and any other
        // type completes an unloading task.
        Paramats paramats = new Paramats(StringUtil.isSame(packListModle.packType, "RD_WMS") ? "PickUpTaskAction.CompletePickUpTask" : "UnloadingTaskAction.CompleteUnloadingTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        if (StringUtil.isSame(packListModle.packType, "RD_WMS")) {
            // Uploaded URLs are joined with a trailing comma and empty slots are skipped. For
            // example, slots u1, empty, u3 give "u1,u3,", and no images give an empty string.
            StringBuffer sb = new StringBuffer();
            if (!StringUtil.isEmpty(pick_httpimage)) {
                sb.append(pick_httpimage).append(",");
            }
            if (!StringUtil.isEmpty(pick_httpimage1)) {
                sb.append(pick_httpimage1).append(",");
            }
            if (!StringUtil.isEmpty(pick_httpimage2)) {
                sb.append(pick_httpimage2).append(",");
            }

            // Only pick-up completion carries quantity, waybill number, freight and images.
            // Unloading sends only taskId, so the null arguments from the confirm-unloading tap
            // are never read.
            paramats.setParameter("fqty", fqty);
            paramats.setParameter("logisticsdocno", logisticsdocno);
            paramats.setParameter("freightAmt", freightAmt);
            paramats.setParameter("images", sb.toString());

        }
        new ApiCaller2(new GetPickUpTaskActionCompletePickUpTask(PickUnloadActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * 生成卸货任务
     */
    private void getUnloadingTaskActionBatchCreateUnloadingTasks() {
        showLoadDialog();
        // The request carries only the action name and the user's rentid; no task id is added
        // here.
        Paramats paramats = new Paramats("UnloadingTaskAction.BatchCreateUnloadingTasks", mUser.rentid);
        new ApiCaller2(new GetUnloadingTaskActionBatchCreateUnloadingTasks(PickUnloadActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 更新图片-修改物流图像
     *
     * @param tag 数字标记
     */
    private void getPickUpTaskActionEditPickUpImages(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("PickUpTaskAction.EditPickUpImages", mUser.rentid);//更新图片
        // refbillId is set by the pick-up detail response in mode 2.
        paramats.setParameter("refbillId", refbillId);
        StringBuffer sb = new StringBuffer();
        // The list sent is the full set of URLs the server should keep. Codes 1–3 are deletions
        // and leave that slot out; for example, deleting slot 2 with u1, u2, u3 sends "u1,u3,".
        // Codes 4–6 follow an upload into slot 1–3 and send all current URLs. Any other code sends
        // an empty list.
        switch (tag) {
            case 1:
                if (!StringUtil.isEmpty(pick_httpimage1)) {
                    sb.append(pick_httpimage1).append(",");
                }
                if (!StringUtil.isEmpty(pick_httpimage2)) {
                    sb.append(pick_httpimage2).append(",");
                }
                break;
            case 2:
                if (!StringUtil.isEmpty(pick_httpimage)) {
                    sb.append(pick_httpimage).append(",");
                }
                if (!StringUtil.isEmpty(pick_httpimage2)) {
                    sb.append(pick_httpimage2).append(",");
                }
                break;
            case 3:
                if (!StringUtil.isEmpty(pick_httpimage)) {
                    sb.append(pick_httpimage).append(",");
                }
                if (!StringUtil.isEmpty(pick_httpimage1)) {
                    sb.append(pick_httpimage1).append(",");
                }
                break;
            case 4:
            case 5:
            case 6:
                if (!StringUtil.isEmpty(pick_httpimage)) {
                    sb.append(pick_httpimage).append(",");
                }
                if (!StringUtil.isEmpty(pick_httpimage1)) {
                    sb.append(pick_httpimage1).append(",");
                }
                if (!StringUtil.isEmpty(pick_httpimage2)) {
                    sb.append(pick_httpimage2).append(",");
                }
                break;

        }

        paramats.setParameter("images", sb.toString());
        // The same code goes to the callback, which uses it to update only the affected slot.
        new ApiCaller2(new GetPickUpTaskActionEditPickUpImages(PickUnloadActivity.this, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 压缩图片，只要图片地址回来，地址回来后显示，
     *
     * @param photo 文件路径
     */
    public void getHttpImageListSeeUrlOnly(String photo) {
        // The spinner shown here is closed by the upload callback, or directly when compression
        // yields no file.
        showLoadDialog("正在上传列表图片...");
        if (mUser != null) {
            try {
                //压缩执行图片
                ImageselectorUtils.getInstence();
                // The image is compressed first. The multipart upload starts only inside the
                // callback, once the compressed file is available.
                ImageselectorUtils.lunBanPressTo(PickUnloadActivity.this, photo, new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File file) {

                        // A null file stops the chain here. The pending local path stays set, so
                        // confirming again retries the same image.
                        if (file == null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(PickUnloadActivity.this, "压缩文件不存在!");
                            return;
                        }
                        ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallbackOnly(PickUnloadActivity.this));
                        // The compressed file is posted to the upload URL under its own file name,
                        // and the response body is taken as the new image URL.
                        MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(PickUnloadActivity.this));
                        entity.setFileField(file);
                        entity.setFileFieldName(file.getName());
                        caller.call(entity, PickUnloadActivity.this);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while starting compression are only printed to the log.
                e.printStackTrace();
            }

        }
    }

    /*------------------图片上传------------------------------*/
    //1-1以下是拍照的方式获取图片
    public void photograph() {
        // Each capture gets a time-based name, img_<millis>.jpg. The path returned by takePhoto is
        // stored in the slot chosen by pickImgTag before the camera returns.
        String imgName = "img_" + System.currentTimeMillis() + ".jpg";
        // With pickImgTag outside 1–3, no capture is started.
        switch (pickImgTag) {
            case 1:
                pick_image = ImageUtil.takePhoto(this, imgName);
                break;
            case 2:
                pick_image1 = ImageUtil.takePhoto(this, imgName);
                break;
            case 3:
                pick_image2 = ImageUtil.takePhoto(this, imgName);
                break;
        }
    }

    //1-2以下是从相册方式选择图片
    public void photoAlbumSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        startActivityForResult(intent, ALBUM_SELECT);
    }

    /**
     * 查看大图
     *
     * @param url 网络地址或本地路径
     */
    public void showPic(String url) {
        final Dialog dialogHandle = new Dialog(this,
                R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_u_printstyle1, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialogView);
        dialogHandle.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow()
                .getAttributes();
        // The preview takes 90% of the display width and 70% of its height; a 720x1280 display,
        // for example, gives 648x896.
        lp.height = (int) (display.getHeight() * 0.7);
        lp.width = (int) (display.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(lp);
        PhotoView photoView = (PhotoView) dialogView.findViewById(com.synetec.common.R.id.image);
        // Turns on zoom gestures in the preview.
        photoView.enable();
        if (url.toLowerCase().contains("http"))
            MyUILUtils.displayImage(url, photoView);
        else
            MyUILUtils.displayImage("file://" + url, photoView);
        RelativeLayout rl_x = (RelativeLayout) dialogView.findViewById(R.id.rl_x);
        rl_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
    }


    /* 拍照或选择图片后，获取图片的路径
 * @param requestCode
 * @param resultCode
 * @param data
 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled picks and other request codes change
        // nothing here.
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTOGRAPH) {
            // The camera has already written to the path that photograph stored. Mode 2 uploads it
            // at once for the detail page. Other modes show it in the dialog and leave the upload
            // until confirm.
            switch (pickImgTag) {
                case 1:
                    if (tag == 2) {
                        getHttpImageListSeeUrlOnly(pick_image);//只用返回的连接地址PDA，上传图片
                    } else {
                        MyUILUtils.displayImage("file://" + pick_image, img_1);
                        this.img_x1.setVisibility(View.VISIBLE);
                        this.img_add1.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (tag == 2) {
                        getHttpImageListSeeUrlOnly(pick_image1);//只用返回的连接地址PDA，上传图片
                    } else {
                        MyUILUtils.displayImage("file://" + pick_image1, img_2);
                        this.img_x2.setVisibility(View.VISIBLE);
                        this.img_add2.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (tag == 2) {
                        getHttpImageListSeeUrlOnly(pick_image2);//只用返回的连接地址PDA，上传图片

                    } else {
                        MyUILUtils.displayImage("file://" + pick_image2, img_3);
                        this.img_x3.setVisibility(View.VISIBLE);
                        this.img_add3.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (requestCode == ALBUM_SELECT && resultCode == Activity.RESULT_OK) {
            // 获取用户选择的图片后
            Uri uri = null;
            // data can be null, and then uri stays null.
            if (data != null) {
                uri = data.getData();
            }
            String path = null;// 图片绝对路径
            // Below API 19 the path is resolved from a file or content URI by getAbsolutePath.
            // From API 19 on, document URIs carry provider-specific ids that must be resolved
            // first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                path = getAbsolutePath(uri, data);
                if (path != null) {
                    switch (pickImgTag) {
                        case 1:
                            pick_image = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片
                            } else {
                                MyUILUtils.displayImage("file://" + pick_image, img_1);
                                this.img_x1.setVisibility(View.VISIBLE);
                                this.img_add1.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            pick_image1 = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片
                            } else {
                                MyUILUtils.displayImage("file://" + pick_image1, img_2);
                                this.img_x2.setVisibility(View.VISIBLE);
                                this.img_add2.setVisibility(View.GONE);
                            }

                            break;
                        case 3:
                            pick_image2 = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片

                            } else {
                                MyUILUtils.displayImage("file://" + pick_image2, img_3);
                                this.img_x3.setVisibility(View.VISIBLE);
                                this.img_add3.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                // 如果是4.4及以上版本
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果是document类型的Uri，则通过document id处理
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Media document ids look like "image:42". The part after ':' is the row id,
                    // which gives the selection "_id=42" against the external images table.
                    if ("com.android.providers.media.documents".equals(uri
                            .getAuthority())) {
                        // 使用':'分割
                        String id = docId.split(":")[1];

                        String selection = MediaStore.Images.Media._ID + "=" + id;

                        path = getImagePath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                selection);
                    } else if ("com.android.providers.downloads.documents"
                            .equals(uri.getAuthority())) {
                        // Numeric download document ids are appended to the public downloads
                        // URI. A "raw:" id carries the file path, and other ids leave the path unresolved.
                        if (docId.startsWith("raw:")) {
                            // For example, "raw:/storage/emulated/0/Download/a.jpg" yields
                            // "/storage/emulated/0/Download/a.jpg".
                            path = docId.substring(4);
                        } else {
                            try {
                                Uri contentUri = ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(docId));


                                path = getImagePath(contentUri, null);
                            } catch (NumberFormatException e) {
                                path = null;
                            }
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // 如果不是document类型的Uri，则使用普通方式处理
                    path = getImagePath(uri, null);
                }
                // When no path was found (an unknown authority, another scheme, or a failed
                // lookup), the result is dropped and every slot stays as it was.
                if (path != null) {
                    // Album picks store the slot's path here, whereas the camera path was stored
                    // before launch. The mode then decides, as for the camera, between an
                    // immediate upload and display in the dialog.
                    switch (pickImgTag) {
                        case 1:
                            pick_image = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片
                            } else {
                                MyUILUtils.displayImage("file://" + pick_image, img_1);
                                this.img_x1.setVisibility(View.VISIBLE);
                                this.img_add1.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            pick_image1 = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片
                            } else {
                                MyUILUtils.displayImage("file://" + pick_image1, img_2);
                                this.img_x2.setVisibility(View.VISIBLE);
                                this.img_add2.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            pick_image2 = path;
                            if (tag == 2) {
                                getHttpImageListSeeUrlOnly(path);//只用返回的连接地址PDA，上传图片
                            } else {
                                MyUILUtils.displayImage("file://" + pick_image2, img_3);
                                this.img_x3.setVisibility(View.VISIBLE);
                                this.img_add3.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

            }

        }
    }

    /**
     * android4.4以下都用到这个方法获取路径
     *
     * @param uri
     * @param data
     * @return
     */
    public String getAbsolutePath(final Uri uri, Intent data) {
        // A null uri gives null. A scheme-less or file URI yields its path directly, a content URI
        // yields the DATA column of its first row, and any other scheme yields null.
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data1 = null;
        if (scheme == null)
            data1 = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data1 = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(
                    uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null,
                    null,
                    null);

            // When the provider returns no cursor, the fallback is the path part of the Intent's
            // own URI. A cursor with no rows or no DATA column gives null.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data1 = cursor.getString(index);
                    }
                }
                cursor.close();
            } else
                data1 = data.getData().getPath();
        }
        return data1;
    }

    /**
     * 4.4及以上的方法获取路径
     *
     * @param uri
     * @param selection
     * @return
     */
    public String getImagePath(Uri uri, String selection) {
        String path = null;
        // Queries all columns with the given selection and reads DATA from the first row. Returns
        // null when the cursor is null or has no rows.
        Cursor cursor = getContentResolver().query(uri, null, selection, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * 添加协作人员成功
     */
    @Override
    public void addUserSucess() {

    }

    /*------------------图片上传--------以下的照片保存地址是ACTIVITY的成员变量------------------------------*/

    /**
     * 添加图片数,只返回图片地址
     */
    class AddUserPhotoListSeeCallbackOnly extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallbackOnly(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            // Closes the spinner from getHttpImageListSeeUrlOnly at this point; the success and
            // failure handlers close it again.
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // In mode 2 the URL is stored in the slot named by pickImgTag and saved to the server
            // at once with edit code 3 plus the slot number; slot 2, for example, sends code 5.
            if (tag == 2) {
                switch (pickImgTag) {
                    case 1:
                        pick_httpimage = result;
                        getPickUpTaskActionEditPickUpImages(4);//更新图片
                        break;
                    case 2:
                        pick_httpimage1 = result;
                        getPickUpTaskActionEditPickUpImages(5);//更新图片
                        break;
                    case 3:
                        pick_httpimage2 = result;
                        getPickUpTaskActionEditPickUpImages(6);//更新图片
                        break;
                }
            } else {
                // Outside mode 2, the response belongs to the first slot that still holds a local
                // path, the same order the sender used. The URL is stored and the local path
                // cleared, so that image is not uploaded again. Example: with slots 1 and 3
                // pending, the first response fills slot 1, slot 3 is uploaded next, its response
                // fills slot 3, and then completion is sent.
                if (!StringUtil.isEmpty(pick_image)) {
                    pick_httpimage = result;
                    pick_image = "";
                } else if (!StringUtil.isEmpty(pick_image1)) {
                    pick_httpimage1 = result;
                    pick_image1 = "";
                } else if (!StringUtil.isEmpty(pick_image2)) {
                    pick_httpimage2 = result;
                    pick_image2 = "";
                }

                //先上传图片在请求
                if (!StringUtil.isEmpty(pick_image)) {
                    getHttpImageListSeeUrlOnly(pick_image);//只用返回的连接地址PDA，上传图片
                } else if (!StringUtil.isEmpty(pick_image1)) {
                    getHttpImageListSeeUrlOnly(pick_image1);
                } else if (!StringUtil.isEmpty(pick_image2)) {
                    getHttpImageListSeeUrlOnly(pick_image2);
                } else {
                    // Uses the saved copies because the dialog's EditTexts are no longer available
                    // here.
                    getPickUpTaskActionCompletePickUpTask(fqty, logisticsdocno, freightAmt);
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failed upload stops the chain. Slots already uploaded keep their URLs and the rest
            // keep their local paths, so confirming again resumes with the next pending image.
            ToastUtil.showmToast(PickUnloadActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }


    /**
     * 获取提取、卸货任务详情
     */
    private class GetPickUpTaskActionGetPickUpDocno extends DefaultHttpCallback {
        /**
         * Remembers which detail request was sent (1 for pick-up, any other value for unloading),
         * because the outer mode field is overwritten by the response.
         */
        int tagTemp;

        public GetPickUpTaskActionGetPickUpDocno(Context context, int tag) {
            super(context);
            this.tagTemp = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The whole body is parsed once. Pick-up rows are read from dtDetail, unloading rows
            // from dt.
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<PickUnloadModle> dtDetails = null;
            if (returnValue != null) {
                if (this.tagTemp == 1) {
                    dtDetails = returnValue.getPersons("dtDetail", PickUnloadModle.class);
                    // With no rows, the mode keeps the value taken from the intent extra.
                    if (dtDetails != null && dtDetails.size() != 0) {
                        //state为1时是1，否则是2
                        tag = StringUtil.isSame(dtDetails.get(0).state, "1") ? 1 : 2;
                        //显示图片地址
                        if (tag == 2) {
                            //获取图片参数refbillId修改图片可以用到
                            refbillId = dtDetails.get(0).id;
                            //显示保存好的图片
                            String[] strings = dtDetails.get(0).imgurls.split(",");
                            // Java's split drops trailing empty strings, so "u1,u2," gives 2
                            // entries, "" gives one empty entry (case 1), and "," gives none
                            // (default). More than three entries also fall to default, which
                            // empties all three slots.
                            switch (strings.length) {
                                case 1:
                                    // A single empty entry still stores "" in slot 1, and every
                                    // slot shows its add mark.
                                    if (StringUtil.isEmpty(strings[0])) {
                                        pick_httpimage = strings[0];
                                        img_add1_pick.setVisibility(View.VISIBLE);
                                        img_x1_pick.setVisibility(View.GONE);

                                        img_add2_pick.setVisibility(View.VISIBLE);
                                        img_x2_pick.setVisibility(View.GONE);

                                        img_add3_pick.setVisibility(View.VISIBLE);
                                        img_x3_pick.setVisibility(View.GONE);
                                    } else {
                                        pick_httpimage = strings[0];
                                        img_add1_pick.setVisibility(View.GONE);
                                        img_x1_pick.setVisibility(View.VISIBLE);

                                        img_add2_pick.setVisibility(View.VISIBLE);
                                        img_x2_pick.setVisibility(View.GONE);

                                        img_add3_pick.setVisibility(View.VISIBLE);
                                        img_x3_pick.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    pick_httpimage = strings[0];
                                    pick_httpimage1 = strings[1];

                                    img_add1_pick.setVisibility(View.GONE);
                                    img_x1_pick.setVisibility(View.VISIBLE);

                                    img_add2_pick.setVisibility(View.GONE);
                                    img_x2_pick.setVisibility(View.VISIBLE);

                                    img_add3_pick.setVisibility(View.VISIBLE);
                                    img_x3_pick.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    pick_httpimage = strings[0];
                                    pick_httpimage1 = strings[1];
                                    pick_httpimage2 = strings[2];

                                    img_add1_pick.setVisibility(View.GONE);
                                    img_x1_pick.setVisibility(View.VISIBLE);

                                    img_add2_pick.setVisibility(View.GONE);
                                    img_x2_pick.setVisibility(View.VISIBLE);

                                    img_add3_pick.setVisibility(View.GONE);
                                    img_x3_pick.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    pick_httpimage = "";
                                    pick_httpimage1 = "";
                                    pick_httpimage2 = "";

                                    img_add1_pick.setVisibility(View.VISIBLE);
                                    img_x1_pick.setVisibility(View.GONE);

                                    img_add2_pick.setVisibility(View.VISIBLE);
                                    img_x2_pick.setVisibility(View.GONE);

                                    img_add3_pick.setVisibility(View.VISIBLE);
                                    img_x3_pick.setVisibility(View.GONE);
                                    break;
                            }
                            // Thumbnails are loaded from all three URLs after the switch,
                            // including the empty ones of unused slots.
                            MyUILUtils.displayImage(pick_httpimage, img_1_pick);
                            MyUILUtils.displayImage(pick_httpimage1, img_2_pick);
                            MyUILUtils.displayImage(pick_httpimage2, img_3_pick);
                        }
                    }
                    //获取卸货任务标记
                    existsUnloadingTask = returnValue.getDataFieldValue("existsUnloadingTask");
                } else {
                    //卸货任务
                    dtDetails = returnValue.getPersons("dt", PickUnloadModle.class);
                    if (dtDetails != null && dtDetails.size() != 0) {
                        //state为2时是3，否则是4
                        tag = StringUtil.isSame(dtDetails.get(0).state, "2") ? 3 : 4;
                    }
                }
                // The detail-page image strip exists only in mode 2.
                if (tag == 2) {
                    lr_pickPic.setVisibility(View.VISIBLE);
                } else {
                    lr_pickPic.setVisibility(View.GONE);
                }
            } else {
                // For a body that cannot be parsed, the mode keeps its earlier value and
                // setHeadData receives null, so only the layout is refreshed.
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
            //开始设置数据
            setLayParamt();
            // Runs after setLayParamt, so its choices for the collaborator button override the
            // layout defaults.
            setHeadData(dtDetails);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, person.Message);
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
            //如果错误就默认是提取任务或者卸货任务
            if (this.tagTemp == 1) {
                // A failed pick-up lookup falls back to mode 2 and a failed unloading lookup to
                // mode 4. With existsUnloadingTask still "0", mode 2 then offers the
                // generate-unloading button.
                tag = 2;
            } else {
                tag = 4;
            }
            //开始设置数据
            setLayParamt();
            setHeadData(null);
        }
    }

    /**
     * 完成提取、卸货任务
     */
    private class GetPickUpTaskActionCompletePickUpTask extends DefaultHttpCallback {

        public GetPickUpTaskActionCompletePickUpTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The analytics event name follows packType: one event for pick-up approval and
            // another for unloading.
            if (StringUtil.isSame(packListModle.packType, "RD_WMS")) {
                MobclickAgent.onEvent(PickUnloadActivity.this, "pick_aduit", UmengparameterUtils.setParameter());//埋点 提货审核
            } else {
                MobclickAgent.onEvent(PickUnloadActivity.this, "pick_unload", UmengparameterUtils.setParameter());//埋点 卸货审核
            }
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Success needs a non-empty Message. It is then shown and the screen closes; otherwise
            // a generic server error appears and the screen stays open.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
                finish();
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Failure bodies are also parsed for a server Message, and the screen stays open in
            // either case.
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 生成卸货任务
     */
    private class GetUnloadingTaskActionBatchCreateUnloadingTasks extends DefaultHttpCallback {

        public GetUnloadingTaskActionBatchCreateUnloadingTasks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The screen closes only when the server returns a message; an empty or unparseable
            // body leaves it open with a generic error.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
                finish();
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 修改物流图像
     */
    private class GetPickUpTaskActionEditPickUpImages extends DefaultHttpCallback {
        /**
         * Holds the edit code 1–6 passed to getPickUpTaskActionEditPickUpImages, and shadows the
         * activity's mode field inside this class.
         */
        int tag;

        public GetPickUpTaskActionEditPickUpImages(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // A successful deletion (1–3) empties that slot's URL and shows its add mark. A
            // successful save after an upload (4–6) drops the local path, now that the URL is
            // stored, and shows the uploaded image with its delete mark.
            switch (tag) {
                case 1:
                    pick_httpimage = "";
                    MyUILUtils.displayImage(pick_httpimage, img_1_pick);
                    img_x1_pick.setVisibility(View.GONE);
                    img_add1_pick.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    pick_httpimage1 = "";
                    MyUILUtils.displayImage(pick_httpimage1, img_2_pick);
                    img_x2_pick.setVisibility(View.GONE);
                    img_add2_pick.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pick_httpimage2 = "";
                    MyUILUtils.displayImage(pick_httpimage2, img_3_pick);
                    img_x3_pick.setVisibility(View.GONE);
                    img_add3_pick.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    pick_image = "";
                    MyUILUtils.displayImage(pick_httpimage, img_1_pick);
                    img_x1_pick.setVisibility(View.VISIBLE);
                    img_add1_pick.setVisibility(View.GONE);
                    break;
                case 5:
                    pick_image1 = "";
                    MyUILUtils.displayImage(pick_httpimage1, img_2_pick);
                    img_x2_pick.setVisibility(View.VISIBLE);
                    img_add2_pick.setVisibility(View.GONE);
                    break;
                case 6:
                    pick_image2 = "";
                    MyUILUtils.displayImage(pick_httpimage2, img_3_pick);
                    img_x3_pick.setVisibility(View.VISIBLE);
                    img_add3_pick.setVisibility(View.GONE);
                    break;
            }

            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The server message is shown after the slot has been updated. Without one, a generic
            // error is shown even though the slot has already changed.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(PickUnloadActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PickUnloadActivity.this, getString(R.string.server_error));
            }
            // On failure, a deletion keeps the slot's URL and reloads its image. A save after an
            // upload forgets the new URL and shows the local file again, leaving its local path
            // pending.
            switch (tag) {
                case 1:
                    MyUILUtils.displayImage(pick_httpimage, img_1_pick);
                    break;
                case 2:
                    MyUILUtils.displayImage(pick_httpimage1, img_2_pick);
                    break;
                case 3:
                    MyUILUtils.displayImage(pick_httpimage2, img_3_pick);
                    break;
                case 4:
                    pick_httpimage = "";
                    MyUILUtils.displayImage("file://" + pick_image, img_1_pick);
                    break;
                case 5:
                    pick_httpimage1 = "";
                    MyUILUtils.displayImage("file://" + pick_image1, img_2_pick);
                    break;
                case 6:
                    pick_httpimage2 = "";
                    MyUILUtils.displayImage("file://" + pick_image2, img_3_pick);
                    break;
            }
        }
    }
}
