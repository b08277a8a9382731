/*
 * Chooses between two fixed option lists by type and reports the picked index through
 * SelectPicPopupWindow04's sucess and failue.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;

import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;

import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的选择：type 7 为取图片的方式（拍照/相册），type 5 为导航用的地图；点中一项回调 sucess(位置)。
 */
public class SelectPicPopupWindow01 extends SelectPicPopupWindow04 {
    public SelectPicPopupWindow01(Activity activity, int type, PopupSelectPositionResult result) {
        super(activity, type, choices(type), result);
    }

    /**
     * Only type 5 gets the map list; every other type, not just 7, gets 拍照 and 从相册选择.
     */
    private static List<String> choices(int type) {
        if (type == 5) {
            return Arrays.asList("百度地图", "高德地图", "腾讯地图");
        }
        return Arrays.asList("拍照", "从相册选择");
    }
}
