/*
 * Callback with no data: one method for success, one for failure.
 */
package com.synetec.handscannerupdate.warehouse;

/**
 * 权限验证通过回调
 */
public interface QXResultSucess {
    void sucess();

    void faliure();
}
