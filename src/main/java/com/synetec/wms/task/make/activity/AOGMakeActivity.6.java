package com.synetec.wms.task.make.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for the task held in packListModle. AOGMakeAdapter row actions (print, photo, image,
 * quantity, shelf, detail) land here. Every server call shows the load dialog first and posts to
 * the ERP URL with the user's rentid.
 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {
    TextView tv_whid;
    EditText et_stkid;
    String whid = "";
    String userId;
    String tasksourcebillid;
    String wmsPrintDataSource;
    MediaPlayer mediaPlayer;
    PackListModle packListModle;
    Dialog dialogStkidHandle;
    List<AOGMakeModle> dtHeaders;

    public interface SetTask {
        void sucess();
    }


    public interface SetNullManSucess {
        void sucess(String uid, String name);
    }

    /**
     * @Description: 完成理货
     */
    protected void getTallyingGoodsTaskActionCompleteTallyingGoods(int tag) {
        showLoadDialog();
        // packListModle must be set before this runs, because its taskId keys the call. tag is
        // handed unchanged to the callback.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompleteTallyingGoods", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTallyingGoodsTaskActionCompleteTallyingGoods(this, tag)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 生成上架任务
     */
    protected void getPutOnShelfTaskActionCreatePutOnShelfTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.CreatePutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        // The task's packType is sent as taskType.
        paramats.setParameter("taskType", packListModle.packType);
        new ApiCaller2(new GetPutOnShelfTaskActionCreatePutOnShelfTask(this)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 选择贴码员弹框
     */
    public void setNullManDialog(final SetNullManSucess setNullManSucess) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_null_man, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(localView);
        // show() is skipped while the activity is finishing. The size below is applied afterwards
        // to the dialog's window.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
        // A factor of 1.0 makes the dialog the full display size in pixels, e.g. 1080 x 1920 on a
        // 1080 x 1920 screen.
        layoutParams.height = (int) (display.getHeight() * 1.0); //高度设置为屏幕的1.0
        layoutParams.width = (int) (display.getWidth() * 1.0); //宽度设置为屏幕的1.0
        dialogHandle.getWindow().setAttributes(layoutParams);
        // Back cannot close this dialog. With Cancel hidden, it closes only through OK with a
        // chosen user, or through the close icon, which also calls onRefresh.
        dialogHandle.setCancelable(false);
        final ImageView imgClose = (ImageView) localView.findViewById(R.id.img_x);
        final TextView tv_selectMan = (TextView) localView.findViewById(R.id.tv_selectMan);
        final TextView tv_cusName = (TextView) localView.findViewById(R.id.tv_cusName);
        final TextView tvOk = (TextView) localView.findViewById(R.id.tv_ok);
        final TextView tvCancle = (TextView) localView.findViewById(R.id.tv_cancle);
        tv_selectMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(tv_selectMan);
            }
        });
        tvCancle.setVisibility(View.GONE);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                onRefresh();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                onRefresh();
            }
        });
        tv_cusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0, tv_cusName.getText().toString(), 0, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String source) {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // Clearing the search wipes the customer id and name stored app-wide under
                        // AOGCusId and AOGCusName. The label keeps its previous text.
                        AppContext.getInstance().put("AOGCusId", "");
                        AppContext.getInstance().put("AOGCusName", "");
                    }

                    @Override
                    public void noValueListenener() {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // Finding no match clears the same two keys.
                        AppContext.getInstance().put("AOGCusId", "");
                        AppContext.getInstance().put("AOGCusName", "");
                    }

                    @Override
                    public void itemclick(int pos) {
                        // pos indexes mListSearch, the result list behind the fuzzy query dialog.
                        Map<String, Object> typeListBean = mListSearch.get(pos);
                        String customerid = StringUtil.getMapValue(typeListBean, "customerid");
                        String myname = StringUtil.getMapValue(typeListBean, "myname");
                        AppContext.getInstance().put("AOGCusId", customerid);
                        AppContext.getInstance().put("AOGCusName", myname);
                        tv_cusName.setText(myname);
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }
                });
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the shown name and userId must be non-empty. userId is an activity field
                // and is not reset when the dialog opens, so a value left from an earlier
                // selection also passes.
                if (!StringUtil.isEmpty(tv_selectMan.getText().toString())&&!StringUtil.isEmpty(userId)) {
                    if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                        dialogHandle.dismiss();
                    }
                    if (setNullManSucess!=null){
                        // The callback receives the name as shown in the label, not a separately
                        // stored value.
                        setNullManSucess.sucess(userId,tv_selectMan.getText().toString());
                    }
                } else {
                    ToastUtil.showToast("贴码员不能为空！");
                }
            }
        });
    }

    /**
     * @Description: 获取贴码任务人员
     */
    public void getUserActionGetUsers(TextView tv_selectMan) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUsers", mUser.rentid);
        // Asks only for users of the Barcode_WMS task type.
        paramats.setParameter("taskType", "Barcode_WMS");
        paramats.setParameter("isOperater", "1");
        new ApiCaller2(new GetUserActionGetUsers(this, tv_selectMan)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * @Description: 设置任务人员
     */
    private void taskActionRecieveTask(String userId, String userName, String taskid, SetTask setTask) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SetTaskUser", mUser.rentid);
        paramats.setParameter("taskId", taskid);
        paramats.setParameter("taskUserId", userId);
        paramats.setParameter("taskUserName", userName);
        new ApiCaller2(new TaskActionRecieveTask(this, taskid, setTask)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * @Description: 修改库位
     */
    public void getStkIdForEdit(AOGMakeModle model, String stkid) {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", mUser.rentid);
        // The edit is keyed by the task plus the row's product and warehouse. The new stkid comes
        // from the dialog, not from the model.
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("prodId", model.prodid);
        paramats.setParameter("whId", model.whid);
        paramats.setParameter("stkId", stkid);
        new ApiCaller2(new GetStkIdForEdit(this, model, stkid)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    private void getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompleteqDetailToPutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // One page of at most 1500 detail rows is requested. Rows beyond that are not part of this
        // call.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(this)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 初始化语音播报
     */
    public void setBaiDuInstence() {
        // Uses the same API 21 split as onDestroy, so the engine started here is the one shut down
        // there.
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    public void setVoice(String code) {
        // SpeechUtils reads the text aloud only on API 21+ and when the tenant's rentid is neither
        // of the two listed. Every other case plays a bundled clip for the four known cue words,
        // and any other text goes to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(code);
        } else {
            switch (code) {
                case "错误":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        // The previous player is released before a new one is created, so at most
                        // one MediaPlayer is held at a time. onDestroy releases the last one.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "完成":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    BaiduSpeakUtils.getInstence().speak(code);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and set to null before super.onDestroy, so no player is held once
        // the activity is gone.
        if (this.mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 修改库位编辑框
     */
    public void showEditStkidDialog(final AOGMakeModle model) {
        // The dialog and et_stkid are fields rather than locals, so they outlive this method. Each
        // call replaces both.
        dialogStkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_stkid, null);
        dialogStkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogStkidHandle.setContentView(localView);
        if (dialogStkidHandle != null && !dialogStkidHandle.isShowing() && !isFinishing()) {
            dialogStkidHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogStkidHandle.getWindow().getAttributes();
        // Only the width is changed, to 90% of the display (e.g. 972 px on a 1080 px screen). The
        // height comes from the layout.
        layoutParams.width = (int) (display.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialogStkidHandle.getWindow().setAttributes(layoutParams);
        dialogStkidHandle.setCancelable(false);
        final TextView tv_whid = (TextView) localView.findViewById(R.id.tv_whid);
        et_stkid = (EditText) localView.findViewById(R.id.et_search);
        final ImageView iv_scan = (ImageView) localView.findViewById(R.id.iv_scan);
        final TextView tvOk = (TextView) localView.findViewById(R.id.tv_ok);
        final TextView tvCancle = (TextView) localView.findViewById(R.id.tv_cancle);
        tv_whid.setText("当前仓库：" + model.storename);
        // The input starts with the row's current shelf.
        et_stkid.setText(model.stkid);
        tvOk.setText("修改货架");
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AOGMakeActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 299 marks the shelf scan. 199 and 198 are used for the photo and
                // image screens.
                startActivityForResult(intent, 299);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the warehouse check runs. If the check reports failure,
                // nothing further happens and the entered shelf is dropped.
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !isFinishing()) {
                    dialogStkidHandle.dismiss();
                }
                ComMethodHelper.getGetStoreCheckById(AOGMakeActivity.this, model.whid, new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        // et_stkid is read when the check succeeds, not when OK was tapped.
                        getStkIdForEdit(model, et_stkid.getText().toString());
                    }
                    @Override
                    public void failue() {
                    }
                });
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !isFinishing()) {
                    dialogStkidHandle.dismiss();
                }
            }
        });
    }

    /**
     * 打印数据
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    @Override
    public void print(AOGMakeModle model) {
        // aogPrints is cleared and refilled on every call, so it holds exactly one row: the tapped
        // product with confirmqty "1". That same list object is what gets stored under
        // "aogPrints".
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = model.prodid;
        aogMakeModle.whid = model.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);

        AppContext.getInstance().put("aogPrints", aogPrints);
        // The barcode user name is reset to empty for every print.
        AppContext.getInstance().put("barcodeUserName", "");

        // For these three rentid values, a one-label product print goes through
        // TSC_WifiPrintsActivity. Every other tenant prints through
        // BillsAndWifiPrintConnUpdateUtils, using wmsPrintDataSource and tasksourcebillid.
        if (StringUtil.isSame(mUser.rentid, "90203")||StringUtil.isSame(mUser.rentid, "29990")||StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodname = model.prodname;
            produce.prodid = model.prodid;
            produce.prodcode = model.prodcode;
            produce.drowingno = model.drowingno;
            produce.fitcar = model.fitcar;//适合车型
            produce.prodarea = model.prodarea;//原产地
            produce.spec = model.spec;//规格
            produce.featurecodes = model.featurecodes;//特征
            // Always one copy per tap.
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = model.packnumber;
            produce.whidname = model.storename;
            produce.whid = model.whid;
            produce.qty = model.qty;
            produce.stkid = model.stkid;
            produce.barcode = model.barcode;
            // companyCode is taken from the first header row only when dtHeaders has at least one
            // row. Otherwise it stays unset.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companyCode;
            }
            list.add(produce);
            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            // The cast selects the Serializable overload of putExtra. ArrayList is Serializable,
            // so the list passes as-is.
            intent.putExtra("data", (Serializable) list);
            this.startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, wmsPrintDataSource, null, 6, model.prodid, "", "",tasksourcebillid);
        }
    }

    @Override
    public void photo(AOGMakeModle model) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", model.prodid);
        intent.putExtra("biaoTi", model.prodname);
        startActivityForResult(intent, 199);
    }

    @Override
    public void lookPic(AOGMakeModle model) {
        // With no default image, this opens the photo screen exactly as photo() does. It opens the
        // image viewer only when an image exists.
        if (StringUtil.isEmpty(model.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", model.prodid);
            intent.putExtra("biaoTi", model.prodname);
            startActivityForResult(intent, 199);
        } else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", model.prodid);
            intent.putExtra("pagXianShi", "1");    //在详情里面查看图片
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void editProdNums(AOGMakeModle model) {
        editProdNumDialog(2, model);
    }

    @Override
    public void editStkid(AOGMakeModle model) {
        showEditStkidDialog(model);
    }

    @Override
    public void detail(AOGMakeModle model) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", model.prodid);
        startActivity(intent);
    }

}
