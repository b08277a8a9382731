/*
 * Base bottom popup: a white scrolling column with one tappable row per list item plus a grey 取消
 * row. Rows are rebuilt from list in the constructor, before every showAtLocation, and whenever a
 * subclass calls showRows. So a subclass may swap or fill list after construction. A tap closes
 * the popup, then calls onPick with the row's index, or -1 for cancel. Subclasses override onPick
 * to report picks their own way.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的选择列表：列出调用方给的各项（取各项的文字），点中一项把它的位置（Integer）交给回调，
 * 最后一行“取消”只关闭。每次弹出时按列表当前的内容重排。
 */
public class SelectPicPopupWindow03 extends PopupWindow {
    public interface ClickInemListener {
        void result(Object obj);
    }

    private final Context context;
    private final LinearLayout rows;
    private final ClickInemListener listener;
    /**
     * Protected so subclasses can point it at a list they fill later, as SelectPicPopupWindow
     * does.
     */
    protected List<?> list;

    /**
     * @param type 调用方的样式号（36、56 等），列表的样子都一样
     */
    public SelectPicPopupWindow03(Context context, int type, List<?> list, ClickInemListener listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.listener = listener;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with setOutsideTouchable lets a tap outside close the popup; that
        // path never calls onPick.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
        // Runs inside the super constructor of subclasses, before their own fields are set, so it
        // must only use list.
        showRows();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Rebuilt each time, so items added to list since the last showing appear.
        showRows();
        super.showAtLocation(parent, gravity, x, y);
    }

    /** 按 list 当前的内容重排各行。 */
    protected void showRows() {
        rows.removeAllViews();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Row text is String.valueOf of the item, so a null item shows as null. The index
            // becomes the row's position.
            addRow(String.valueOf(list.get(i)), i, Color.BLACK);
        }
        addRow("取消", -1, Color.GRAY);
    }

    private void addRow(String text, final int position, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 30, 0, 30);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before onPick, so the callback may open another window or screen.
                dismiss();
                onPick(position);
            }
        });
        rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 点中了 position 这一项；-1 是取消。 */
    protected void onPick(int position) {
        if (position >= 0 && listener != null) {
            // The index is boxed to an Integer and passed as the listener's Object.
            listener.result(position);
        }
    }
}
