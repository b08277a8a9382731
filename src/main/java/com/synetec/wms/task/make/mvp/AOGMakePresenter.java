/*
 * Builds the full-screen choice dialogs shown when a tallying task is being completed, and the
 * dialog for editing the storage locations of one material. Each choice dialog reports the user's
 * pick only through an integer tag passed to IMakeOkDialogCallback.sucessTag: 0 or 1 from the
 * print prompt, 3 or 4 from the unfinished-tally prompt. The close icon and cancel only dismiss
 * and report nothing. The location dialog is built asynchronously: AOGMakeModel fetches the
 * candidate entries, and only its success callback creates the dialog, stores the list and adapter
 * in this presenter's public fields, and writes the result back into the caller's model. Every
 * method casts the given Context to BaseActivity, so callers must pass such an activity.
 */
package com.synetec.wms.task.make.mvp;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.make.adapter.AogEditStkidAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds state only for makeEditStkidDialog; the two makeOkDialog overloads keep their dialog in a
 * local variable and share nothing with it.
 */
public class AOGMakePresenter {
    /**
     * Replaced on each successful makeEditStkidDialog fetch, so it always refers to the adapter of
     * the most recent location dialog.
     */
    public AogEditStkidAdapter AogEditStkidAdapter;
    /**
     * Replaced on each successful fetch; the adapter callbacks and the close icon dismiss whatever
     * dialog this field holds at click time, not necessarily the one they were created with.
     */
    public Dialog dialogHandleMakeEditStkid;
    /**
     * Rebuilt on each successful fetch as a copy of the fetched entries. The same list is handed
     * to the adapter and later joined into the model's stkid.
     */
    public List<AOGMakeModle> listStkids;

    /**
     * 选择打印完成方式
     *
     * @param context
     * @param SI_WMSConfig
     * @param Barcode_WMSConfig
     * @param TallyingGoods_WMSConfig
     * @param iMakeOkDialogCallback
     */
    public void makeOkDialog(final Context context, String SI_WMSConfig, String Barcode_WMSConfig, String TallyingGoods_WMSConfig, final AOGMakeCallback.IMakeOkDialogCallback iMakeOkDialogCallback) {

        // Checks for the single configuration that skips the dialog entirely and goes straight to
        // "finish without printing". For example, SI="1", TallyingGoods="1", Barcode="0" reports
        // tag 1 immediately, with no UI shown.
        if (StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "0")) {
            if (iMakeOkDialogCallback != null) {
                // Tag 1 is the same value the "don't print" button reports below, so the caller
                // handles both paths alike.
                iMakeOkDialogCallback.sucessTag(1);
            }
        } else {
            final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_aog_yet, null);

            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            // Skips showing while the activity is finishing, since a dialog cannot be attached to
            // a window that is going away.
            if (!dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                dialogHandle.show();
            }
            //这一段代码控制弹出框大小
            Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay();//获取屏幕的宽高
            // Sizing is applied after show(); both factors of 1.0 make the dialog cover the whole
            // default display.
            WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();//获取当前对话框的布局
            p.height = (int) (d.getHeight() * 1.0);//设置对话框高度
            p.width = (int) (d.getWidth() * 1.0);//设置对话框宽度
            dialogHandle.getWindow().setAttributes(p);//将修改后的布局设置进去
            // Non-cancelable, so the back key cannot close it; only the close icon or one of the
            // buttons does.
            dialogHandle.setCancelable(false);

            TextView tv_title = view.findViewById(R.id.tv_title);
            ImageView img_x = view.findViewById(R.id.img_x);
            TextView tv_tag1 = view.findViewById(R.id.tv_tag1);
            TextView tv_tag2 = view.findViewById(R.id.tv_tag2);
            TextView tv_tag3 = view.findViewById(R.id.tv_tag3);
            tv_title.setText("当前有未完成打印贴码的配件，请选择处理方式");
            tv_tag1.setText("打印并完成清点任务");
            tv_tag2.setText("不打印完成清点任务");
            tv_tag3.setText("取消");
            // Both action buttons start hidden and are re-shown only when TallyingGoods and
            // Barcode are both "1" and SI is "0" or "1". Any other mix, such as SI="0",
            // TallyingGoods="1", Barcode="0", leaves only cancel visible, so no tag can be
            // reported.
            tv_tag1.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
            //需要配件打印的
            if (StringUtil.isSame(SI_WMSConfig, "0") && StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1")) {
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.VISIBLE);
            } else if (StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1")) {
                //其他
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.VISIBLE);
            }

            // The close icon and the cancel button behave identically: they dismiss and never call
            // the callback.
            img_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
            //1.打印并完成清点任务
            tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iMakeOkDialogCallback != null) {
                        // Tag 0 means print and then finish the tally; the callback runs before
                        // the dialog is dismissed.
                        iMakeOkDialogCallback.sucessTag(0);
                    }
                    if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
            //2.不打印完成清点任务
            tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iMakeOkDialogCallback != null) {
                        // Tag 1 means finish the tally without printing; it matches the tag sent
                        // by the no-dialog shortcut above.
                        iMakeOkDialogCallback.sucessTag(1);
                    }
                    if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
            //3.取消
            tv_tag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 选择异常反馈或同步入库单
     *
     * @param context
     * @param iMakeOkDialogCallback
     */
    public void makeOkDialog(final Context context, final AOGMakeCallback.IMakeOkDialogCallback iMakeOkDialogCallback) {
        // Unlike the overload above, this one always shows a dialog and does not read the WMS
        // config arguments.
        final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_aog_yet, null);

        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // Uses the same guard and full-screen sizing as the print-choice dialog.
        if (!dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        //这一段代码控制弹出框大小
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay();//获取屏幕的宽高
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();//获取当前对话框的布局
        p.height = (int) (d.getHeight() * 1.0);//设置对话框高度
        p.width = (int) (d.getWidth() * 1.0);//设置对话框宽度
        dialogHandle.getWindow().setAttributes(p);//将修改后的布局设置进去
        // Back-key cancel is disabled here too, so the dialog closes only through its icon or
        // buttons.
        dialogHandle.setCancelable(false);

        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView img_x = view.findViewById(R.id.img_x);
        TextView tv_tag1 = view.findViewById(R.id.tv_tag1);
        TextView tv_tag2 = view.findViewById(R.id.tv_tag2);
        TextView tv_tag3 = view.findViewById(R.id.tv_tag3);
        tv_title.setText("当前有未完成清点的配件，请选择处理方式");
        tv_tag1.setText("异常反馈");
        // Reads a global setting from AppContext. When the key is absent it defaults to "0", so
        // the sync option stays hidden.
        String wmsSynchTallyingQtyToRefBill = AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill") != null ? AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill").toString() : "0";
        // Only the exact value "1" offers the "sync inbound order" choice. "Exception feedback"
        // and "cancel" are always available.
        if (StringUtil.isSame(wmsSynchTallyingQtyToRefBill, "1")) {
            tv_tag2.setText("同步入库单");
            tv_tag2.setVisibility(View.VISIBLE);
        } else {
            tv_tag2.setVisibility(View.GONE);
        }
        tv_tag3.setText("取消");

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //1.异常反馈
        tv_tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMakeOkDialogCallback != null) {
                    // Tag 3 means exception feedback; the callback fires before the dismiss.
                    iMakeOkDialogCallback.sucessTag(3);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //2.同步入库单
        tv_tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMakeOkDialogCallback != null) {
                    // Tag 4 means sync to the inbound order; it can be reached only when the
                    // setting above is "1".
                    iMakeOkDialogCallback.sucessTag(4);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //3.取消
        tv_tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    /**
     * 配件贴码：一单一物料多仓位数据处理
     *
     * @param context
     */
    public void makeEditStkidDialog(final Context context, PackListModle packModles, final AOGMakeModle aogMakeModle, final AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback) {
        // Nothing is shown until the fetch reports back. If it reports failue, no dialog appears
        // and iStkIdForEditCallback is never called.
        new AOGMakeModel().getGetStkIdByTallyingGoodsCompany(context, packModles, aogMakeModle, new AOGMakeCallback.IMakeGetStkIdByTallyingGoodsCompanyCallback() {
            @Override
            public void sucess(List<AOGMakeModle> listStkidsData) {
                // A fresh list is assigned on every success. Any adapter from an earlier call
                // keeps its own reference to the old list.
                listStkids = new ArrayList<>();
                listStkids.clear();
                listStkids.addAll(listStkidsData);
                // Dialog creation happens inside the callback, so context must still be a live
                // BaseActivity when the fetch completes.
                dialogHandleMakeEditStkid = new Dialog(context, R.style.Theme_Transparent);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_aog_edit_stkid, null);

                dialogHandleMakeEditStkid.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandleMakeEditStkid.setContentView(view);
                // The null check is always true at this point, because the field was assigned just
                // above.
                if (dialogHandleMakeEditStkid != null && !dialogHandleMakeEditStkid.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandleMakeEditStkid.show();
                }
                //这一段代码控制弹出框大小
                Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay();//获取屏幕的宽高
                WindowManager.LayoutParams p = dialogHandleMakeEditStkid.getWindow().getAttributes();//获取当前对话框的布局
                p.height = (int) (d.getHeight() * 1.0);//设置对话框高度
                // Unlike the choice dialogs, this one is 90% of the screen width. At a
                // 720-pixel-wide display, the cast gives 648.
                p.width = (int) (d.getWidth() * 0.9);//设置对话框宽度
                dialogHandleMakeEditStkid.getWindow().setAttributes(p);//将修改后的布局设置进去
                dialogHandleMakeEditStkid.setCancelable(false);

                ImageView img_x = view.findViewById(R.id.img_x);
                RecyclerView rv = view.findViewById(R.id.rv);

                // The adapter gets the material's prodid and the shared listStkids. It reports
                // back through sucessStkid or failueStkid, which this presenter turns into the
                // model update.
                AogEditStkidAdapter = new AogEditStkidAdapter(context, aogMakeModle.prodid, listStkids, new AOGMakeCallback.IStkIdForEditCallback() {
                    @Override
                    public void sucessStkid() {
                        if (dialogHandleMakeEditStkid != null && dialogHandleMakeEditStkid.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogHandleMakeEditStkid.dismiss();
                        }
                        // Joins every entry's stkid with a trailing comma after each one. For
                        // entries "A" and "B", the result is "A,B,". An empty list yields "".
                        StringBuffer stkid = new StringBuffer();
                        for (int i = 0; i < listStkids.size(); i++) {
                            stkid.append(listStkids.get(i).stkid);
                            stkid.append(",");
                        }
                        // Overwrites the caller's model in place before notifying the caller, so
                        // by the time the outer sucessStkid runs, aogMakeModle.stkid already holds
                        // the joined value.
                        aogMakeModle.stkid = stkid.toString();
                        if (iStkIdForEditCallback != null) {
                            iStkIdForEditCallback.sucessStkid();
                        }
                    }

                    @Override
                    public void failueStkid() {
                        // On the adapter's failure path, the dialog is only dismissed. The outer
                        // callback is not told, and aogMakeModle.stkid is left unchanged.
                        if (dialogHandleMakeEditStkid != null && dialogHandleMakeEditStkid.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogHandleMakeEditStkid.dismiss();
                        }
                    }
                });
                // Turns off nested scrolling so the list scrolls on its own inside the dialog
                // layout.
                rv.setNestedScrollingEnabled(false);
                rv.setAdapter(AogEditStkidAdapter);
                // The layout manager is set through a shared helper after the adapter is attached;
                // each item gets a divider drawable from rv_list_white_h10.
                ComMethodHelper.setRvLayoutManager(context, rv);
                DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                divider.setDrawable(context.getResources().getDrawable(R.drawable.rv_list_white_h10));
                rv.addItemDecoration(divider);

                img_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogHandleMakeEditStkid != null && dialogHandleMakeEditStkid.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogHandleMakeEditStkid.dismiss();
                        }
                    }
                });
            }

            // An empty failure handler means a failed fetch leaves the screen as it was, with no
            // dialog and no message.
            @Override
            public void failue() {

            }
        });
    }
}
