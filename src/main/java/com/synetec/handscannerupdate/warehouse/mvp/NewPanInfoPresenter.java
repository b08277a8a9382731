/*
 * Shows a dialog for one stocktake item and edits its list of per-shelf quantities in place. The
 * item comes as either a NewPanAllModle or a MyNewPanAllModle, and the first is used whenever it
 * is non-null. clickOnItemStkidDialog fills the header, seeds the quantity field and fetches
 * in/out quantities asynchronously. It also copies the shelf rows so that cancelling can restore
 * them. setBalanceData, run from the add icon, either adds one to a matching shelf row or appends
 * a new row. Both methods work on the same fields and the same adapter, so setBalanceData relies
 * on the dialog having been opened first.
 */
package com.synetec.handscannerupdate.warehouse.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MyNewPanAllModle;
import com.synetec.handscannerupdate.mymodle.NewPanAllModle;
import com.synetec.handscannerupdate.warehouse.adapt.PDNewInfoLvAdapter;
import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class NewPanInfoPresenter {
    /**
     * Item that is currently open; when it is non-null it takes precedence over myNewPanAllModle
     * in both methods.
     */
    public NewPanAllModle newPanAllModle;
    /**
     * Used only when newPanAllModle is null; the non-null checks on the two fields decide which
     * branch runs.
     */
    public MyNewPanAllModle myNewPanAllModle;
    /**
     * Public so code outside this class, such as a scan-result handler, can put a shelf id into
     * the field before setBalanceData reads it.
     */
    public EditText et_topSearchStkid;//点击货架输入或者扫码
    public EditText et_spNums;//提货数
    public PDNewInfoLvAdapter pdMultbitLvAdapter;
    public Dialog dialogOnItemStkid;
    NewPanInfoModle newPanInfoModle;
    /**
     * Copy of the shelf rows taken when the dialog opens. The cancel button writes these copies
     * back into the item's list to undo edits.
     */
    List<PDMultbitBean> pdMultbitBeans = new ArrayList<>();

    /**
     * The model is created once here and reused for every in/out quantity lookup.
     */
    public NewPanInfoPresenter() {
        newPanInfoModle = new NewPanInfoModle();
    }

    /**
     * 返回键点击监听.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Consumes the first back-key press so back cannot close the dialog, which matches
            // setCancelable(false). Repeated presses and all other keys fall through with false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };


    /**
     * The context must be an Activity, because the button handlers cast it to check isFinishing
     * and to call startActivityForResult. Each call rebinds the shared fields and clears the
     * snapshot, so only the most recently opened dialog is tracked.
     */
    public void clickOnItemStkidDialog(final Context mcontext, NewPanAllModle newPanAllModles,
                                       MyNewPanAllModle myNewPanAllModles, INewPanInfoCallback.IClickQtyPPCallback
                                               iClickQtyPPCallback,
                                       final GodownUpdateCallback.ISpeechToCallback iSpeechToCallback) {
        newPanAllModle = newPanAllModles;
        myNewPanAllModle = myNewPanAllModles;
        // Clearing keeps rows from an earlier dialog out of this one's restore snapshot.
        pdMultbitBeans.clear();

        dialogOnItemStkid = new Dialog(mcontext, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View view2 = inflater.inflate(R.layout.dlg_click_item_stkid, null);
        TextView tv_zhangMian = (TextView) view2.findViewById(R.id.tv_zhangMian);
        TextView tv_zmNums = (TextView) view2.findViewById(R.id.tv_zmNums);
        TextView tv_chengBenPrice = (TextView) view2.findViewById(R.id.tv_chengBenPrice);
        TextView tv_dQty = (TextView) view2.findViewById(R.id.tv_dQty);
        TextView tv_dSH = (TextView) view2.findViewById(R.id.tv_dSH);
        et_topSearchStkid = (EditText) view2.findViewById(R.id.et_topSearch);
        ImageView img_topScan = (ImageView) view2.findViewById(R.id.img_topScan);
        ImageView img_add = (ImageView) view2.findViewById(R.id.img_add);
        final TextView tv_stkid = (TextView) view2.findViewById(R.id.tv_stkid);
        et_spNums = (EditText) view2.findViewById(R.id.et_spNums);
        LinearLayout lr_pp = (LinearLayout) view2.findViewById(R.id.lr_pp);
        LinearLayout lr_pw = (LinearLayout) view2.findViewById(R.id.lr_pw);
        RecyclerView rv = (RecyclerView) view2.findViewById(R.id.rv);
        TextView tv_cancle = (TextView) view2.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view2.findViewById(R.id.tv_ok);

        dialogOnItemStkid.show();
        Window window = dialogOnItemStkid.getWindow();
        // Together with the non-cancelable and no-outside-touch settings, this means the dialog
        // closes only through its own buttons.
        dialogOnItemStkid.setOnKeyListener(keylistener);
        dialogOnItemStkid.setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        // Width is the screen width less a 32-dip margin, converted to pixels; height wraps the
        // content.
        window.setLayout(CommonUtil.getScreenWidth(mcontext) - CommonUtil.dip2px(mcontext, 32), LinearLayout
                .LayoutParams.WRAP_CONTENT);  //设置窗体宽高
        dialogOnItemStkid.setContentView(view2);
        dialogOnItemStkid.setCanceledOnTouchOutside(false);

        // Nested scrolling is turned off so the list scrolls together with the dialog content
        // rather than on its own.
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false));

        if (newPanAllModle != null) {
            tv_zhangMian.setText("当前（" + newPanAllModle.storename + " " + newPanAllModle.stkid + "）");
            tv_zmNums.setText(newPanAllModle.paperqty);
            tv_chengBenPrice.setText(newPanAllModle.dis_paperamt);
            // Sums the shelf quantities as strings, starting from "0", then subtracts the total
            // from the real quantity. For example, shelves holding 2 and 3.5 with a real quantity
            // of 10 prefill 4.5.
            String sum = "0";
            for (int i = 0; i < newPanAllModle.mListShelfDetails.size(); i++) {
                sum = MyDoubleUtils.add(sum, newPanAllModle.mListShelfDetails.get(i).shelSPNums);
            }
            et_spNums.setText(MyDoubleUtils.sub(newPanAllModle.mrealqty, sum));

            tv_stkid.setText(newPanAllModle.stkid);
            // This runs asynchronously, so the two count views stay empty until the callback
            // fires, possibly after the dialog has been dismissed.
            newPanInfoModle.getInOutQtyByProd(mcontext, newPanAllModle.stkid,
                    new INewPanInfoCallback.IGetInOutQtyByProdCallback() {
                        @Override
                        public void getUnshelvesqty(String unshelvesqty, String unpickqty) {
                            tv_dQty.setText(StringUtil.subZeroAndDot(unshelvesqty));
                            tv_dSH.setText(StringUtil.subZeroAndDot(unpickqty));
                        }
                    });
            // The adapter wraps the item's live list rather than a copy, so setBalanceData's
            // changes appear after notifyDataSetChanged.
            pdMultbitLvAdapter = new PDNewInfoLvAdapter(mcontext, newPanAllModle.mListShelfDetails);
            for (int i = 0; i < newPanAllModle.mListShelfDetails.size(); i++) {
                // Each snapshot row is a new bean holding only the id, quantity and delete flag.
                // Later in-place quantity changes to the live rows therefore do not reach it.
                PDMultbitBean pdMultbitBean = new PDMultbitBean();
                pdMultbitBean.shelfStkid = newPanAllModle.mListShelfDetails.get(i).shelfStkid;
                pdMultbitBean.shelSPNums = newPanAllModle.mListShelfDetails.get(i).shelSPNums;
                pdMultbitBean.isDel = newPanAllModle.mListShelfDetails.get(i).isDel;
                pdMultbitBeans.add(pdMultbitBean);
            }
        } else {

            // Same flow as the branch above, but it reads the warehouse and product names and uses
            // the product name as the lookup key.
            tv_zhangMian.setText("当前（" + myNewPanAllModle.cangName + " " + myNewPanAllModle.huoName + "）");
            tv_zmNums.setText(myNewPanAllModle.zM_nums);
            tv_chengBenPrice.setText(myNewPanAllModle.zM_money);
            String sum = "0";
            for (int i = 0; i < myNewPanAllModle.mListShelfDetails.size(); i++) {
                sum = MyDoubleUtils.add(sum, myNewPanAllModle.mListShelfDetails.get(i).shelSPNums);
            }
            et_spNums.setText(MyDoubleUtils.sub(myNewPanAllModle.sP_nums, sum));
            tv_stkid.setText(myNewPanAllModle.huoName);
            newPanInfoModle.getInOutQtyByProd(mcontext, myNewPanAllModle.huoName,
                    new INewPanInfoCallback.IGetInOutQtyByProdCallback() {
                        @Override
                        public void getUnshelvesqty(String unshelvesqty, String unpickqty) {
                            tv_dQty.setText(StringUtil.subZeroAndDot(unshelvesqty));
                            tv_dSH.setText(StringUtil.subZeroAndDot(unpickqty));
                        }
                    });
            pdMultbitLvAdapter = new PDNewInfoLvAdapter(mcontext, myNewPanAllModle.mListShelfDetails);
            for (int i = 0; i < myNewPanAllModle.mListShelfDetails.size(); i++) {
                PDMultbitBean pdMultbitBean = new PDMultbitBean();
                pdMultbitBean.shelfStkid = myNewPanAllModle.mListShelfDetails.get(i).shelfStkid;
                pdMultbitBean.shelSPNums = myNewPanAllModle.mListShelfDetails.get(i).shelSPNums;
                pdMultbitBean.isDel = myNewPanAllModle.mListShelfDetails.get(i).isDel;
                pdMultbitBeans.add(pdMultbitBean);
            }
        }

        rv.setAdapter(pdMultbitLvAdapter);
        //确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 marks confirm; the row handlers below send 1 and 2. The callback fires
                // before the dismiss.
                if (iClickQtyPPCallback != null) {
                    iClickQtyPPCallback.clickQtyPP(3);
                }
                // Dismisses only while the dialog is showing and the activity is alive, so a
                // second tap or a finishing activity is skipped.
                if (dialogOnItemStkid != null && dialogOnItemStkid.isShowing() && !((Activity)
                        mcontext).isFinishing()) {
                    dialogOnItemStkid.dismiss();
                }
            }
        });
        //返回
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogOnItemStkid != null && dialogOnItemStkid.isShowing() && !((Activity)
                        mcontext).isFinishing()) {
                    dialogOnItemStkid.dismiss();
                }
                // Uses the method parameters rather than the fields, so it restores the item this
                // dialog was opened with. The copied beans replace the edited rows, including any
                // appended by setBalanceData.
                if (newPanAllModles != null) {
                    newPanAllModles.mListShelfDetails.clear();
                    newPanAllModles.mListShelfDetails.addAll(pdMultbitBeans);
                } else {
                    myNewPanAllModles.mListShelfDetails.clear();
                    myNewPanAllModles.mListShelfDetails.addAll(pdMultbitBeans);
                }
            }
        });

        //顶部扫描
        img_topScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back through the activity's onActivityResult with request
                // code 399, not through this class.
                Intent intent = new Intent(mcontext, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) mcontext).startActivityForResult(intent, 399);
            }
        });
        //顶部添加
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the speech callback along, so only the branch that adds to an existing
                // shelf reports to it.
                setBalanceData(iSpeechToCallback);
            }
        });

        lr_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickQtyPPCallback != null) {
                    iClickQtyPPCallback.clickQtyPP(1);
                }
                if (dialogOnItemStkid != null && dialogOnItemStkid.isShowing() && !((Activity)
                        mcontext).isFinishing()) {
                    dialogOnItemStkid.dismiss();
                }
            }
        });

        lr_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickQtyPPCallback != null) {
                    iClickQtyPPCallback.clickQtyPP(2);
                }
                if (dialogOnItemStkid != null && dialogOnItemStkid.isShowing() && !((Activity)
                        mcontext).isFinishing()) {
                    dialogOnItemStkid.dismiss();
                }
            }
        });

        //延迟200ms后让提货数获取焦点并弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_spNums.setFocusable(true);
                et_spNums.setFocusableInTouchMode(true);
                et_spNums.requestFocus();
                KeyBoardUtil.showSoftInput(et_spNums);
            }
        }, 200);
    }

    /**
     * 赋值
     */
    public void setBalanceData(final GodownUpdateCallback.ISpeechToCallback iSpeechToCallback) {
        // Requires clickOnItemStkidDialog to have run, since the search field and items are set
        // there; an empty shelf id stops here with a toast.
        if (StringUtil.isEmpty(et_topSearchStkid.getText().toString())) {
            ToastUtil.showToast("货架不能为空！");
            return;
        }
        if (newPanAllModle != null) {
            //判断是否存在
            for (int i = 0; i < newPanAllModle.mListShelfDetails.size(); i++) {
                if (StringUtil.isSame(et_topSearchStkid.getText().toString(),
                        newPanAllModle.mListShelfDetails.get(i).shelfStkid)) {
                    newPanAllModle.mListShelfDetails.get(i).shelSPNums = MyDoubleUtils.add(newPanAllModle
                            .mListShelfDetails.get(i).shelSPNums, "1");
                    if (pdMultbitLvAdapter != null) {
                        pdMultbitLvAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast("货架已存在列表，这边直接给您提货数加" + StringUtil.subZeroAndDot("1") + "上去");
                    if (iSpeechToCallback != null) {
                        iSpeechToCallback.speechToSucess("1");
                    }
                    return;
                }
            }
            // A shelf not yet listed gets a new row with quantity 1 and the delete flag set. No
            // toast or speech callback is issued in this case.
            PDMultbitBean pdMultbitBean = new PDMultbitBean();
            pdMultbitBean.shelfStkid = et_topSearchStkid.getText().toString();
            pdMultbitBean.shelSPNums = "1";
            pdMultbitBean.isDel = true;
            // The row is appended only when the adapter exists, so without an open dialog the item
            // is left unchanged.
            if (pdMultbitLvAdapter != null) {
                newPanAllModle.mListShelfDetails.add(pdMultbitBean);
                pdMultbitLvAdapter.notifyDataSetChanged();
            }
        } else {
            //判断是否存在
            for (int i = 0; i < myNewPanAllModle.mListShelfDetails.size(); i++) {
                if (StringUtil.isSame(et_topSearchStkid.getText().toString(),
                        myNewPanAllModle.mListShelfDetails.get(i).shelfStkid)) {
                    myNewPanAllModle.mListShelfDetails.get(i).shelSPNums = MyDoubleUtils.add(myNewPanAllModle
                            .mListShelfDetails.get(i).shelSPNums, "1");
                    if (pdMultbitLvAdapter != null) {
                        pdMultbitLvAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast("货架已存在列表，这边直接给您提货数加" + StringUtil.subZeroAndDot("1") + "上去");
                    if (iSpeechToCallback != null) {
                        iSpeechToCallback.speechToSucess("1");
                    }
                    return;
                }
            }
            PDMultbitBean pdMultbitBean = new PDMultbitBean();
            pdMultbitBean.shelfStkid = et_topSearchStkid.getText().toString();
            pdMultbitBean.shelSPNums = "1";
            pdMultbitBean.isDel = true;
            // Like the first branch, nothing is appended unless the dialog created the adapter.
            if (pdMultbitLvAdapter != null) {
                myNewPanAllModle.mListShelfDetails.add(pdMultbitBean);
                pdMultbitLvAdapter.notifyDataSetChanged();
            }
        }
    }
}
