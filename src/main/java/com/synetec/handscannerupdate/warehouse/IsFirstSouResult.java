/*
 * Callback that gets a code on success, or nothing on failure.
 */
package com.synetec.handscannerupdate.warehouse;

/**
 * 首页扫码规则结果：按商品处理，或已作他用
 */
public interface IsFirstSouResult {
    void sucess(String code);

    void failue();
}
