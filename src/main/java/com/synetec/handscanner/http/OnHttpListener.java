package com.synetec.handscanner.http;

/**
 * Receives the outcome of one call to the ERP server, on the main thread.
 */
public interface OnHttpListener {
    /** The reply, State 1: the whole ReturnValue JSON, or for a file upload its "table" value. */
    void onResponseSuccess(String result);

    /** A refused or failed call: the ReturnValue JSON, or for a file upload its Message text. */
    void onResponseFailed(String result);

    /**
     * Callers treat it as a third, final outcome (they close their dialog or leave here too);
     * ApiCaller2 and ApiCaller end every call in one of the two above, so neither calls it.
     */
    void onRequestPrepared();
}
