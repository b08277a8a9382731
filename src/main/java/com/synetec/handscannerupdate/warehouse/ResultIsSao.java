/*
 * Callback that gets a boolean on success, or nothing on failure.
 */
package com.synetec.handscannerupdate.warehouse;

/**
 * 单据状态验证结果：是否可扫码作业
 */
public interface ResultIsSao {
    void sucess(boolean boo);

    void failue();
}
