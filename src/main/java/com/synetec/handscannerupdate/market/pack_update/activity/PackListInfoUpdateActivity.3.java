package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.PackInfoActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoDocnoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Packing detail screen for one pack list. The header counts, the list mode and which detail
 * request runs all depend on the list's state and on who received it.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    List<PackListInfoModle> mList = new ArrayList<>();
    Dialog dialogNums;
    PackListModle packListModle;
    LinearLayout lr_cut, lr_yGetNums;
    RelativeLayout rl_ck, rl_gap;
    CheckBox ck;
    ListView lv;
    TextView tv_dGetNums, tv_yGetNums, tv_yDeliver, tv_return;
    /**
     * These start as empty strings, so the request parameters built from them are never null
     * before the server returns values.
     */
    String state, customerId = "", custAddr = "", logisticsId = "", deliveryId = "", packageId = "";
    long startReqtime;
    /**
     * When isClickSearch is set, the pending-list request sends the search box text as its
     * keyword. When isClickYetPack is set, setLayoutStatus only refreshes the header and does not
     * reload any list.
     */
    boolean isClickSearch, isClickYetPack;
    EditText et_code;
    /**
     * Holds the list last passed to the doc-number filter dialog. Its items carry the isSelectSS
     * flags that the dialog changes in place.
     */
    List<PackListInfoModle> packListInfoModlesSearchDocnos;

    /**
     * Three modes. State "3" shows waiting-to-ship and shipped. A list received by the current
     * user shows pending, packed and shipped, with editing on. Any other list shows pending, in
     * progress and finished. Every branch either starts a request or closes the loading dialog, so
     * the loader is never left open.
     */
    public void setLayoutStatus(String undoCount, String indoCount, String doneCount,
                                String sendCount, String returnCount) {
        lr_cut.setVisibility(View.VISIBLE);
        rl_gap.setVisibility(View.VISIBLE);
        if (StringUtil.isSame(packListModle.state, "3")) {
            tv_dGetNums.setVisibility(View.GONE);
            // Waiting to ship is done minus sent. For example, doneCount 10 and sendCount 4 shows
            // 待发货[6].
            tv_yGetNums.setText("待发货[" + StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount, sendCount)) + "]");
            tv_yDeliver.setText("已发货[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            tv_return.setVisibility(View.GONE);
            setOnClick(2);
            packListInfoUpdateAdapter.getTopParamt(5);
            if (!isClickYetPack) {
                // Loads the done bills with isSend "0", which the state "3" branch uses for the
                // waiting-to-ship tab.
                getPackageActionGetDonePackBillDetails("0", 1);
            } else {
                dismissLoadDialog();
            }
        } else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
            // The pending count is the size of the list already loaded, so it reflects what this
            // screen currently holds.
            tv_dGetNums.setText("待打包[" + StringUtil.parseEmptyNumber("" + mList.size()) + "]");
            tv_yGetNums.setText("已打包[" + StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount, sendCount)) + "]");
            tv_yDeliver.setText("已发货[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            // The return entry is shown only when returnCount parses to more than zero.
            if (MyIntegerUtils.parseDouble(returnCount) > 0) {
                tv_return.setVisibility(View.VISIBLE);
            } else {
                tv_return.setVisibility(View.GONE);
            }
            if (!isClickYetPack) {
                setOnClick(1);
                setPackType();
                packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
                packListInfoUpdateAdapter.getTopParamt(1);
                packListInfoUpdateAdapter.getIsEdit(true);
                // The packType and edit flags are passed to the adapter before the request, so the
                // rows returned are drawn in edit mode.
                getPackageActionGetPackageForDocnoDetail();//获取正在打包明细
            } else {
                dismissLoadDialog();
            }
        } else {
            tv_dGetNums.setText("待打包[" + StringUtil.parseEmptyNumber("" + mList.size()) + "]");
            tv_yGetNums.setText("打包中[" + StringUtil.parseEmptyNumber(indoCount) + "]");
            tv_yDeliver.setText("已完成[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            tv_return.setVisibility(View.GONE);
            lr_yGetNums.setVisibility(View.GONE);
            setOnClick(1);
            packListInfoUpdateAdapter.getTopParamt(1);
            if (!isClickYetPack) {
                getPackageActionGetPackageForDocnoDetail();//获取正在打包明细
            } else {
                dismissLoadDialog();
            }
        }
    }

    /**
     * First asks the server for the package now being packed for this doc number. Both callbacks
     * then load the pending list. This order makes the pending request carry the packageId just
     * returned.
     */
    protected void getPackageActionGetPackageForDocnoDetail() {//获取正在打包明细
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetPackageForDocnoDetail", mUser.rentid);
        packageAction.setParameter("customerId", customerId);
        packageAction.setParameter("CustAddr", custAddr);
        packageAction.setParameter("logisticsId", logisticsId);
        packageAction.setParameter("deliveryId", deliveryId);
        packageAction.setParameter("docno", packListModle.docno);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetPackageForDocnoDetail(this));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    private class GetPackageActionGetPackageForDocnoDetail extends DefaultHttpCallback {

        public GetPackageActionGetPackageForDocnoDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // These values are kept for the next requests. When the response cannot be parsed,
                // the previous packageId stays in place.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");
            }

            getPackageActionGetUndoPackBillDetails(0);//获取待扫描任务详情
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A failed lookup still loads the pending list, using whatever packageId is already
            // held. At first that is "".
            getPackageActionGetUndoPackBillDetails(0);//获取待扫描任务详情
        }
    }

    protected void getPackageActionGetUndoPackBillDetails(int tag) {//获取待扫描任务详情
        showLoadDialog();
        // Records when this pending-list request was sent.
        startReqtime = System.currentTimeMillis();
        Paramats packageAction = new Paramats("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);
        packageAction.setParameter("packageId", packageId);
        // Without an active search, an empty keyword is sent so the full pending list comes back.
        packageAction.setParameter("keyword", isClickSearch ? et_code.getText().toString() : "");

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetUndoPackBillDetails(this, packageAction, tag));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    protected void getPackageActionGetIndoPackBillDetails() {
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetIndoPackBillDetails", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetIndoPackBillDetails(this));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    protected void getPackageActionGetDonePackBillDetails(String isSend, int tag) {//获取已完成,已发货详情
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetDonePackBillDetails", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);
        packageAction.setParameter("isSend", isSend);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetDonePackBillDetails(this, tag));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    public void showDocnoDialog(List<PackListInfoModle> packListInfoModles) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_examine, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        lisnerItemDialogDocno(packListInfoModles, view, dialog);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // The dialog is made 90% of the screen width. For example, a 1080 px wide display gives
        // 972 px.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);
        // Back cannot close the dialog. Only OK or cancel closes it.
        dialog.setCancelable(false);
    }

    public void lisnerItemDialogDocno(final List<PackListInfoModle> packListInfoModles, View view, final Dialog dialog) {
        packListInfoModlesSearchDocnos = packListInfoModles;
        final ListView lv = (ListView) view.findViewById(R.id.lv);
        RelativeLayout rl_ck = (RelativeLayout) view.findViewById(R.id.rl_ck);
        final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
        final TextView tv_allSelect = (TextView) view.findViewById(R.id.tv_allSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Pre-ticks the doc numbers already in the filter. docnos ends with a comma, as in
        // "A1,B2,". Java's split drops the trailing empty part, which leaves [A1, B2].
        String[] split = packListModle.docnos.split(",");
        for (int s = 0; s < split.length; s++) {
            for (int i = 0; i < packListInfoModles.size(); i++) {
                if (StringUtil.isSame(packListInfoModles.get(i).docno, split[s])) {
                    packListInfoModles.get(i).isSelectSS = true;
                }
            }
        }

        // An empty list leaves isAll true, so the box shows as checked with 全不选.
        boolean isAll = true;
        for (int i = 0; i < packListInfoModles.size(); i++) {
            if (!packListInfoModles.get(i).isSelectSS) {
                isAll = false;
            }
        }
        if (isAll) {
            ck.setChecked(true);
            tv_allSelect.setText("全不选");
        } else {
            ck.setChecked(false);
            tv_allSelect.setText("全选");
        }

        final PackListInfoDocnoUpdateAdapter packListInfoDocnoAdapter = new PackListInfoDocnoUpdateAdapter(this, packListInfoModles);
        packListInfoDocnoAdapter.setOnClickPack(new PackListInfoDocnoUpdateAdapter.OnClickPack() {
            @Override
            public void onClickCK(PackListInfoModle packListInfoModle) {
                // This flips one row, then recomputes the select-all box so it matches the rows.
                if (packListInfoModle.isSelectSS) {
                    packListInfoModle.isSelectSS = false;
                } else {
                    packListInfoModle.isSelectSS = true;
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
                boolean isAll = true;
                for (int i = 0; i < packListInfoModles.size(); i++) {
                    if (!packListInfoModles.get(i).isSelectSS) {
                        isAll = false;
                    }
                }
                if (isAll) {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                } else {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                }
            }
        });

        lv.setAdapter(packListInfoDocnoAdapter);

        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box state decides the direction: checked clears every row, unchecked selects
                // every row.
                if (ck.isChecked()) {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                    for (int i = 0; i < packListInfoModles.size(); i++) {
                        packListInfoModles.get(i).isSelectSS = false;
                    }
                } else {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                    for (int i = 0; i < packListInfoModles.size(); i++) {
                        packListInfoModles.get(i).isSelectSS = true;
                    }
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelect = false;
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer taskIdBuffer = new StringBuffer();
                for (int i = 0; i < packListInfoModles.size(); i++) {
                    if (packListInfoModles.get(i).isSelectSS) {
                        isSelect = true;
                        stringBuffer.append(packListInfoModles.get(i).docno);
                        stringBuffer.append(",");
                        // Only selected items in state "2" add their taskid to the task-state
                        // update.
                        if (StringUtil.isSame(packListInfoModles.get(i).state, "2")) {
                            taskIdBuffer.append(packListInfoModles.get(i).taskid);
                            taskIdBuffer.append(",");
                        }
                    }
                }
                // At least one doc number must stay selected. Otherwise a toast is shown and the
                // dialog stays open.
                if (!isSelect) {
                    ToastUtil.showToast("还未选择任何过滤的哦！");
                    return;
                }

                // The dismiss is guarded so it does not run when the dialog is already gone or the
                // activity is finishing.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // The new filter keeps a trailing comma, for example "A1,B2,". Header and list are
                // then reloaded for it.
                packListModle.docnos = stringBuffer.toString();
                setHeadDatas();
                getPackageActionGetUndoPackBillDetails(0);

                // StringBuffer.append writes a null taskid as the text "null". Any such entry
                // therefore skips the whole task update, and so does an empty buffer.
                if (!StringUtil.isEmpty(taskIdBuffer.toString()) && !StringUtil.isContain(taskIdBuffer.toString(), "null")) {//如果返回有这里开始，没有就不调
                    getTaskActionUpdateTaskState(taskIdBuffer.toString());
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void editNums(PackListInfoModle packListInfoModle) {
        showPackNumsDialog(packListInfoModle);
    }

    @Override
    public void selectProd(PackListInfoModle packListInfoModle) {
        // After toggling a row, the select-all box is checked only if every row is selected. An
        // empty list also counts as all selected. The bottom totals are then refreshed.
        if (packListInfoModle.isSelect) {
            packListInfoModle.isSelect = false;
        } else {
            packListInfoModle.isSelect = true;
        }
        packListInfoUpdateAdapter.notifyDataSetChanged();
        boolean isAll = true;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect) {
                isAll = false;
            }
        }
        if (isAll) {
            ck.setChecked(true);
        } else {
            ck.setChecked(false);
        }

        setBottomDatas();
    }

    @Override
    public void lookPic(PackListInfoModle packListInfoModle) {
        // With no default image, the photograph screen opens with request code 199. Otherwise the
        // zoom viewer opens with 198. The two codes tell the results apart.
        if (StringUtil.isEmpty(packListInfoModle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", packListInfoModle.prodid);
            intent.putExtra("biaoTi", packListInfoModle.prodname);
            startActivityForResult(intent, 199);
        } else {//大图放大功能
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", packListInfoModle.prodid);
            intent.putExtra("pagXianShi", "1");//进入大图放大
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void returnDispose(PackListInfoModle packListInfoModle) {
        getPackageActionGetPackReturnProds(packListInfoModle.packageid, packListInfoModle.packagecode);
    }

    /**
     * 查看箱码信息
     *
     * @param packListInfoModle
     */
    @Override
    public void lookPackInfo(PackListInfoModle packListInfoModle) {
        Intent intent = new Intent(this, PackInfoActivity.class);
        PackForwardingModle packForwardingModle = new PackForwardingModle();
        packForwardingModle.packagecode = packListInfoModle.packagecode;
        packForwardingModle.packageid = packListInfoModle.packageid;
        intent.putExtra("packForwardingModle", packForwardingModle);
        startActivity(intent);
    }

    public void showPackNumsDialog(PackListInfoModle packListInfoModle) {
        dialogNums = new Dialog(this, R.style.Theme_Transparent);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_nums, null);
        dialogNums.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNums.setContentView(view);
        dialogNums.show();
        lisnerItemDialogNums(view, dialogNums, packListInfoModle);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNums.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialogNums.getWindow().setAttributes(p);
        dialogNums.setCancelable(false);
    }

    public void lisnerItemDialogNums(View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
        TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        LinearLayout lr_myPackNums = (LinearLayout) view.findViewById(R.id.lr_myPackNums);
        TextView tv_myPackNums = (TextView) view.findViewById(R.id.tv_myPackNums);
        LinearLayout lr_cancleNums = (LinearLayout) view.findViewById(R.id.lr_cancleNums);
        LinearLayout lr_packing = (LinearLayout) view.findViewById(R.id.lr_packing);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The row showing this user's own packed quantity is always shown on this screen.
        lr_myPackNums.setVisibility(View.VISIBLE);

        MyUILUtils.displayProdImage(packListInfoModle.defaultimage, img_title);
        tv_name.setText(packListInfoModle.prodcode + " " + packListInfoModle.prodname);
        tv_nameInfo.setText(packListInfoModle.drowingno + " " + packListInfoModle.fitcar + " " + packListInfoModle.prodarea + " " + packListInfoModle.spec + " " + packListInfoModle.featurecodes);
        tv_man.setText(StringUtil.parseEmpty(packListInfoModle.pickusername));
        tv_allNums.setText(packListInfoModle.qtys);
        // The entry is pre-filled with qtys plus returnQty.
        et_nums.setText(MyDoubleUtils.add(packListInfoModle.qtys, packListInfoModle.returnQty));
        tv_myPackNums.setText(StringUtil.parseEmptyNumber(packListInfoModle.currentpackageqty));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry is rejected before any number is parsed.
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("验货数不能为空！");
                    return;
                }

                // The entry cannot exceed qtys. If it is at or above yetQty, the difference is
                // added as a scan. For example, qtys 10, yetQty 6 and an entry of 8 adds 2. An
                // entry equal to yetQty still calls setScanDatas, with 0.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("验货数不能大于总数！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) >= MyIntegerUtils.parseDouble(packListInfoModle.yetQty)) {//增加
                    setScanDatas(packListInfoModle.prodcode, "", packListInfoModle.prodcode,
                            "" + (MyIntegerUtils.parseDouble(et_nums.getText().toString()) - MyIntegerUtils.parseDouble(packListInfoModle.yetQty)), 2, false);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    // Lowering the count removes yetQty minus the entry. That amount may not
                    // exceed currentpackageqty, the quantity in this user's own package. For
                    // example, yetQty 6 and an entry of 3 removes 3, which is allowed only when
                    // currentpackageqty is at least 3.
                    if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) - MyIntegerUtils.parseDouble(et_nums.getText().toString()) <= MyIntegerUtils.parseDouble(packListInfoModle.currentpackageqty)) {//扣减
                        if (dialog != null && dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }

                        getPackageActionDeletePackageDetailByDocno(packListInfoModle.prodid, "" + (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) - MyIntegerUtils.parseDouble(et_nums.getText().toString())));
                    } else {
                        ToastUtil.showToast("修改的数量不能超出总验货数减自己验货的数量！");
                    }
                }

            }
        });

        lr_cancleNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        lr_packing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPackingDialog(packListInfoModle);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });


    }

}
