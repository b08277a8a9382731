/*
 * An OnHttpListener whose three callbacks all do nothing, so a subclass overrides only the ones it
 * needs, and any it leaves alone are silently ignored.
 */
package com.synetec.handscanner.http;

import android.content.Context;

/**
 * Http请求的默认回调封装
 */
@SuppressWarnings("unused")
public abstract class DefaultHttpCallback implements OnHttpListener {
    private Context mContext;

    public DefaultHttpCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onResponseSuccess(String result) {

    }

    @Override
    public void onResponseFailed(String result) {

    }

    @Override
    public void onRequestPrepared() {

    }

}
