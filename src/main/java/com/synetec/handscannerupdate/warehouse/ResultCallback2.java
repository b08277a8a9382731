/*
 * Callback that takes the four strings from one scan in a single call.
 */
package com.synetec.handscannerupdate.warehouse;

/**
 * 扫码结果回调：条码、PID、包装数量、原始扫码内容
 */
public interface ResultCallback2 {
    void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode);
}
