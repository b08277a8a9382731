package com.synetec.wms.task.make.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Counting (tallying) screen for arrived goods. It takes hardware-broadcast and Bluetooth scans
 * while resumed, lists unfinished or finished rows by tag, and carries two draggable floating
 * buttons.
 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {
    TextView tv_dGetNums, tv_yGetNums, tv_myGetNums, tv_print, tv_makeOk, tv_grounding;//页面顶部
    LinearLayout lr_bottom, lr_scan;
    AOGMakeAdapter aogMakeAdapter;//适配器
    EditText et_code;
    /**
     * Unset until setOnClick is called.
     */
    int tag;//点击未完成 1 和 已完成 2 的标识
    public static AOGMakeActivity activity;
    AOGMakePresenter aogMakePresenter;

    View view;
    SelectPicPopupWindow04 menuWindow;
    boolean isClickSearch;//搜索
    String wmsTallyingGoodsCreateType;

    Dialog dialogStkidHandle;

    AOGMakeModel aogMakeModel;
    /**
     * Holds only the rows of the current tag that the adapter shows. It is rebuilt on every
     * refresh.
     */
    List<Object> mList = new ArrayList<Object>();
    String companyid;
    PackListModle packListModle;
    boolean isFirst = true;

    List<AOGMakeModle> dtHeaders;
    String whid = "";

    EditText et_stkid;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int with = LayoutParamentUtils.getWindowParamentWidth(this);
        int parentHeight = LayoutParamentUtils.getWindowParamentHigth(this);
        switch (v.getId()) {
            case R.id.tv_print://移动按钮位置
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        // Raw screen coordinates are used and lastX/lastY are reset after every
                        // move, so dx and dy are the step since the previous event, not since the
                        // press.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // The clamps keep the button fully inside the window while keeping its
                        // size. For example, with left -12 and width 100, left becomes 0 and right
                        // becomes 100. If the view is wider than the window, the right clamp runs
                        // last and can leave left negative.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > with) {
                            right = with;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > parentHeight) {
                            bottom = parentHeight;
                            top = bottom - v.getHeight();
                        }

                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();

                        break;
                    case MotionEvent.ACTION_UP:
                        int ex = (int) event.getRawX();
                        int ey = (int) event.getRawY();
                        // The 5 px threshold in either axis is tested against the press point, not
                        // the last move point, so small jitter still counts as a tap.
                        if (Math.abs(ex - firstX) > 5 || Math.abs(ey - firstY) > 5) {
                            isMove = true;
                        }
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        break;
                }
                break;
            case R.id.tv_grounding:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        lastX1 = (int) event.getRawX();
                        lastY1 = (int) event.getRawY();
                        firstX1 = (int) event.getRawX();
                        firstY1 = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        int dx = (int) event.getRawX() - lastX1;
                        int dy = (int) event.getRawY() - lastY1;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > with) {
                            right = with;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > parentHeight) {
                            bottom = parentHeight;
                            top = bottom - v.getHeight();
                        }

                        v.layout(left, top, right, bottom);
                        lastX1 = (int) event.getRawX();
                        lastY1 = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        int ex = (int) event.getRawX();
                        int ey = (int) event.getRawY();
                        if (Math.abs(ex - firstX1) > 5 || Math.abs(ey - firstY1) > 5) {
                            isMove1 = true;
                        }
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_lv);
                        break;
                    default:
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires
        // after a drag. isMove and isMove1 record whether the gesture travelled more than 5 px, so
        // a drag can be told apart from a tap.
        return false;
    }

    private int firstX;
    private int firstY;
    private int lastX;
    private int lastY;
    private boolean isMove;

    private int firstX1;
    private int firstY1;
    private int lastX1;
    private int lastY1;
    private boolean isMove1;


    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {


            @Override
            public void sucess(String barcodePLUStr,
                               String barcodePIDStr,
                               String goodsNum,
                               String originalCode) {

                // Scans are routed by priority. An open location dialog takes the location code
                // first, then the presenter's edit-location dialog, and only then the product
                // list.
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !AOGMakeActivity.this.isFinishing()) {//修改库位的dialog
                    if (et_stkid != null) {
                        et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }
                } else if (aogMakePresenter.dialogHandleMakeEditStkid != null && aogMakePresenter.dialogHandleMakeEditStkid.isShowing() && !AOGMakeActivity.this.isFinishing()) {

                    // Only rows flagged isMakeEditPDA receive the scanned location. A null
                    // listStkids is treated as empty.
                    for (int i = 0; i < (aogMakePresenter.listStkids != null ? aogMakePresenter.listStkids.size() : 0); i++) {
                        if (aogMakePresenter.listStkids.get(i).isMakeEditPDA) {
                            aogMakePresenter.listStkids.get(i).stkid = GetScanCodeParamtUtils.getStkid(originalCode);
                        }
                    }
                    if (aogMakePresenter.AogEditStkidAdapter != null) {
                        aogMakePresenter.AogEditStkidAdapter.notifyDataSetChanged();
                    }

                } else {
                    //以下操作只能在有列表的状态下面才可操作
                    if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        return;
                    }
                    // List scans are allowed when the bottom bar is shown. For create type "2",
                    // they are also allowed when the scan row is shown and the button reads "清点完成"
                    // or "上架".
                    if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                            (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        // On the unfinished list, a scan submits the code directly. On the
                        // finished list, it only filters the list by that code through onRefresh.
                        if (tag == 1) {     //未清点列表下面扫码
                            et_code.setText(barcodePLUStr);
                            getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
                        } else {
                            //已完成列表扫码
                            et_code.setText(barcodePLUStr);
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                }
            }
        });

        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);

        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcodePLUStr, String barcodePIDStr, String goodsNum, String originalCode) {
                // This mirrors the broadcast handler above but has no branch for the presenter's
                // edit-location dialog. There, a Bluetooth scan falls through to the list logic.
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !AOGMakeActivity.this.isFinishing()) {//修改库位的dialog
                    if (et_stkid != null) {
                        et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }

                } else {
                    //以下操作只能在有列表的状态下面才可操作
                    if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        return;
                    }
                    if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                            (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        if (tag == 1) {     //未清点列表下面扫码
                            et_code.setText(barcodePLUStr);
                            getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
                        } else {
                            //已完成列表扫码
                            et_code.setText(barcodePLUStr);
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                }

            }

            @Override
            public void bleSucess() {
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });

        // Clears the stored print data every time the screen resumes.
        AppContext.getInstance().put("aogPrints", null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so scans reach this screen only while it is in
        // the foreground.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }


    public void onRefresh() {
        // Create types "1" and "2" load counting details. Any other value, including null, loads
        // the task by id instead.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1") || StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {
            // The typed code is sent as a filter only when isClickSearch is set. Both callbacks
            // reset the flag, so the next refresh is unfiltered. Type "1" maps to "1", type "2" to
            // "0", and the "我的" label adds the mine-only flag.
            aogMakeModel.getTallyingGoodsTaskActionGetUnfinishedTallyingGoodsDetailByCompany(this, packListModle.taskId, isClickSearch ? et_code.getText().toString() : "", packListModle.companyid,
                    StringUtil.isSame(wmsTallyingGoodsCreateType, "1") ? "1" : "0", StringUtil.isSame(tv_myGetNums.getText().toString(), "我的") ? "1" : "", whid,new AOGMakeCallback.IGetUnfinishedTallyingCallback() {
                @Override
                public void sucess(List<AOGMakeModle> dtHeaders, List<AOGMakeModle> aogMakeModles, List<AOGMakeModle> dtMyTotals, List<AOGMakeModle> dtProducts) {

                    AOGMakeActivity.this.dtHeaders = dtHeaders;
                    // setBaiDuInstence runs once, after the first response, whether it succeeds or
                    // fails.
                    if (isFirst) {
                        isFirst = false;
                        setBaiDuInstence();
                    }
                    isClickSearch = false;

                    mList.clear();

                    if (dtProducts != null && dtProducts.size() != 0) {
                        for (int i = 0; i < dtProducts.size(); i++) {
                            // Remaining quantity is qty minus (confirmqty + completeqty), floored
                            // at 0. For example, 10 − (3 + 4) = 3. With 10 − (5 + 7) = −2, it is
                            // stored as "0".
                            dtProducts.get(i).nullCompleteQty = MyDoubleUtils.sub(dtProducts.get(i).qty,
                                    MyDoubleUtils.add(dtProducts.get(i).confirmqty, dtProducts.get(i).completeqty));
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) < 0) {
                                dtProducts.get(i).nullCompleteQty = "0";
                            }
                        }
                    }

                    // Tag 1 keeps rows with quantity still to count. Any other tag keeps rows with
                    // nothing left, so each row appears in exactly one list.
                    for (int i = 0; dtProducts != null && i < dtProducts.size(); i++) {
                        if (tag == 1) {
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) > 0) {
                                mList.add(dtProducts.get(i));
                            }
                        } else {
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) <= 0) {
                                mList.add(dtProducts.get(i));
                            }
                        }
                    }


                    setHeadDatas(dtHeaders, aogMakeModles, dtMyTotals, dtProducts);

                    // Only a first header whose state is "1" passes true to getTopParamt. An empty
                    // or null header list passes false.
                    if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, true, wmsTallyingGoodsCreateType);
                    } else {
                        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
                    }
                    for (int i = 0; i < mList.size(); i++) {
                    }

                    aogMakeAdapter.notifyDataSetChanged();
                }

                @Override
                public void faiule() {

                    if (isFirst) {
                        isFirst = false;
                        setBaiDuInstence();
                    }
                    isClickSearch = false;

                    // On failure, the list is emptied and the controls are set as for a non-"1"
                    // state, so stale rows cannot be tapped.
                    mList.clear();
                    aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
                    aogMakeAdapter.notifyDataSetChanged();
                }
            });


        } else {

            getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId();
        }
    }

    /**
     * Tag 3 opens the mine/all filter popup without changing the current list tag. The refresh
     * then happens from the popup's callback, not at the end of this method.
     */
    public void setOnClick(int tag, View v) {
        if (tag != 3) {
            this.tag = tag;
            tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
            tv_yGetNums.setTextColor(getResources().getColor(R.color.color_black));
        }

        switch (tag) {
            case 1://待处理
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                break;
            case 2://已处理
                tv_yGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                break;
            case 3://筛选
                menuWindow = new SelectPicPopupWindow04(this, 7, (new PopupSelectPositionResult() {
                    // Choice 0 sets "我的" and 1 sets "全部". The label text itself is what onRefresh
                    // reads as the filter, so these strings must match.
                    @Override//0-我的 1-全部
                    public void sucess(int myNums) {
                        switch (myNums) {
                            case 0:
                                tv_myGetNums.setText("我的");
                                break;
                            case 1:
                                tv_myGetNums.setText("全部");
                                break;
                        }

                        onRefresh();
                    }

                    @Override
                    public void failue() {

                    }
                }));
                //显示窗口
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
        if (tag != 3) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
            return;
        }
        if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {

            // The list may have been cleared or reloaded after the row was drawn. This guard
            // avoids indexing past its end.
            if (mList.size() <= position) {
                ToastUtil.showToast("不要急要有耐心点击哦！");
                return;
            }

            editProdNumDialog(1, (AOGMakeModle) mList.get(position));
        }
    }

    public void editProdNumDialog(int whatOperation, AOGMakeModle aogMakeModle) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_prodnum, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // The dialog is shown before its views are wired and sized. It is skipped if the activity
        // is already finishing.
        if (!dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }

        lisnerItemEditProd(whatOperation, contentView, dialog, aogMakeModle);

        //设置宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog fills the whole display. Because it is not cancelable, back does not dismiss
        // it, so it must be closed from its own buttons.
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 1.0);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
    }
}
