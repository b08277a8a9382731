package com.synetec.handscanner.http.okhttp;

import okhttp3.Call;

/**
 * The outcome of a request sent by OkHttpManage, on the main thread.
 */
public interface ResponseCallback {
    /** The server answered State 1. */
    void onSuccess(ReturnValue result);

    /** The server answered with another State, or with a body that is no ReturnValue. */
    void onFailure(ReturnValue result);

    /** The request failed on the way (no connection, timeout): result holds the reason. */
    void onError(Call call, ReturnValue result);
}
