/*
 * Sends one call in these steps. The token is stamped into the Paramats, the Paramats become the
 * form field data, RequestManage builds a form POST and OkHttpManage queues it. The three callback
 * outcomes collapse into two listener calls, each given the ReturnValue serialised back to JSON.
 */
package com.synetec.handscanner.http;

import android.content.Context;

import com.google.gson.Gson;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Calls one action of the ERP server: the Paramats go as JSON in the form field "data" to
 * url + "Entrance", and the reply comes back to the listener on the main thread as the whole
 * ReturnValue JSON, to onResponseSuccess for State 1 and to onResponseFailed otherwise.
 * T is the kind of context that makes the call.
 */
public class ApiCaller2<T extends Context> {
    private static final Gson GSON = new Gson();
    private final OnHttpListener mOnHttpListener;

    public ApiCaller2(OnHttpListener listener) {
        mOnHttpListener = listener;
    }

    /** flag: every caller passes false, and nothing here depends on it. */
    public void entrace(String url, Paramats paramats, T context, boolean flag) {
        // Must run before the JSON is built below; otherwise the token would not be in the data
        // sent.
        UrlEncryptionUtil.encryption(paramats);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("data", GSON.toJson(paramats));
        // The action name is appended directly, so url must end with its separator: ".../api/"
        // gives ".../api/Entrance".
        RequestEntity entity = new RequestEntity(url + "Entrance", 1, map);
        OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().getRequest(entity),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        // The listener gets text such as {"State":1,"Message":"{\"dt\":[...]}"},
                        // where Message is a JSON string inside JSON and needs a second parse.
                        mOnHttpListener.onResponseSuccess(GSON.toJson(result));
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        mOnHttpListener.onResponseFailed(GSON.toJson(result));
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // A network failure arrives as State -1 with OkHttpManage's text; only
                        // State tells it apart from a server refusal.
                        mOnHttpListener.onResponseFailed(GSON.toJson(result));
                    }
                });
    }
}
