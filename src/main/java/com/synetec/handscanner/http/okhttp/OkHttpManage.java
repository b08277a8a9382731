/*
 * Holds one OkHttpClient for the app and runs every request asynchronously on it. Replies are read
 * on OkHttp's thread, turned into a ReturnValue and posted through a main-looper Handler, so
 * callbacks may touch views. Each request ends in exactly one callback. onError comes when nothing
 * usable arrived, onSuccess for an HTTP success whose body is a ReturnValue with State 1, and
 * onFailure for every other case.
 */
package com.synetec.handscanner.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests with OkHttp and hands each reply, read as a ReturnValue, to its callback on the
 * main thread.
 */
public class OkHttpManage {
    /** State of a reply that never came or could not be read. */
    public static final int STATE_NETWORK_ERROR = -1;

    private static OkHttpManage instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private OkHttpManage() {
        // Connecting may take up to 30 seconds, and a read or write may stall up to 60 seconds,
        // before the call fails to onError.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads asking at the same time cannot create two clients.
     */
    public static synchronized OkHttpManage getInstance() {
        if (instance == null) {
            instance = new OkHttpManage();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void execRequest(Context context, Request request, ResponseCallback callback) {
        enqueue(request, callback);
    }

    /** The sign-in and file calls: sent and answered the same way. */
    public void execLoginRequest(Context context, Request request, ResponseCallback callback) {
        enqueue(request, callback);
    }

    private void enqueue(Request request, final ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Built off the main thread and read only after the post, so the callback sees a
                // finished value.
                final ReturnValue value = new ReturnValue(STATE_NETWORK_ERROR, "网络连接失败，请检查网络后重试");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, value);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body;
                try {
                    // The whole body is read as text; a missing body becomes the empty string.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A failure while reading the body is reported like a failed connection,
                    // through onError.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closed in every case to free the connection; the status and code read below
                    // remain available on the closed response.
                    response.close();
                }
                ReturnValue parsed = null;
                try {
                    // Gson returns null for an empty body and throws for text that is not JSON of
                    // this shape; both cases leave parsed null.
                    parsed = gson.fromJson(body, ReturnValue.class);
                } catch (RuntimeException ignored) {
                    // not a ReturnValue: handled below
                }
                // Both checks must pass: an HTTP 500 whose body says State 1 still goes to
                // onFailure, and so does an HTTP 200 with State 0.
                final boolean ok = response.isSuccessful() && parsed != null && parsed.State == 1;
                // An unreadable body becomes State -1 with the HTTP code in the message, for
                // example 502.
                final ReturnValue value = parsed != null ? parsed
                        : new ReturnValue(STATE_NETWORK_ERROR, "服务器返回异常(" + response.code() + ")");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(value);
                        } else {
                            callback.onFailure(value);
                        }
                    }
                });
            }
        });
    }
}
