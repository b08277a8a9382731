/*
 * Data for one row of a popup menu: its text, an optional right-side icon resource, and whether
 * that icon shows.
 */
package com.synetec.handscanner.model;

public class PopupMoreWindowModle {
    public String message;//文字内容
    public int drawSrc;//右侧显示图片
    public boolean isVisiblePic;    //是否显示图片
}
