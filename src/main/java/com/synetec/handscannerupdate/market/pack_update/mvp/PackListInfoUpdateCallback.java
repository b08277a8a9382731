/*
 * Groups two listener interfaces through which the request code returns a task config or a print
 * outcome.
 */
package com.synetec.handscannerupdate.market.pack_update.mvp;

public class PackListInfoUpdateCallback {
    public interface IConfigByCustomCallback {
        void getConfig(String isRight, String state,String defaultIntegral);
    }
    public interface IGetOrErrorCallback {
        void igetPrErrorSucess();
        void igetPrErrorFailue();
    }
}
