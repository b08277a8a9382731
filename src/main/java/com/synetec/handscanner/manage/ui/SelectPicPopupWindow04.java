/*
 * Popup that reports picks as sucess(index) and cancel as failue(). With no list given, it takes a
 * fixed list by type. It passes a null listener to the parent because its own onPick replaces the
 * parent's.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;

import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;

import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的选择列表，点中一项回调 sucess(位置)，取消回调 failue()。不给列表时按 type 列出固定的选项：
 * 4 为其他入库的扫码方式，5 为采购入库的扫码方式（厂家码代替防伪码），7 为“我的/全部”。
 */
public class SelectPicPopupWindow04 extends SelectPicPopupWindow03 {
    private final PopupSelectPositionResult result;

    public SelectPicPopupWindow04(Context context, int type, PopupSelectPositionResult result) {
        this(context, type, choices(type), result);
    }

    public SelectPicPopupWindow04(Context context, int type, List<?> list, PopupSelectPositionResult result) {
        // list may be null; the parent then shows only the cancel row.
        super(context, type, list, null);
        this.result = result;
    }

    private static List<String> choices(int type) {
        switch (type) {
            case 4:
                return Arrays.asList("条码", "箱码(添加)", "箱码(删除)", "防伪码(添加)", "防伪码(删除)");
            case 5:
                return Arrays.asList("条码", "箱码(添加)", "箱码(删除)", "厂家码");
            case 7:
                return Arrays.asList("我的", "全部");
            // Any other type gives an empty list, so only 取消 is shown.
            default:
                return Arrays.asList();
        }
    }

    @Override
    protected void onPick(int position) {
        // result must not be null. failue comes only from the cancel row; a tap outside closes the
        // popup with no callback.
        if (position >= 0) {
            result.sucess(position);
        } else {
            result.failue();
        }
    }
}
