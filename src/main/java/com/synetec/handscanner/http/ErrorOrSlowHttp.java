/*
 * Reports slow calls and errors to the "Entrance" endpoint on EPC_URL. Each report method builds a
 * Paramats for a named server action and fills in its fields. It then runs
 * UrlEncryptionUtil.encryption on it, serializes it to JSON under the single form key "data", and
 * hands a RequestEntity to call. call sends the request without handling any outcome. The context
 * given to the constructor supplies the version code and name, and call replaces it with the one
 * it receives.
 */
package com.synetec.handscanner.http;

import android.content.Context;

import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//发生慢请求或者错误时调用，错误记录，慢记录
@SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
public class ErrorOrSlowHttp {

    Context context;
    public ErrorOrSlowHttp(Context context) {
        this.context=context;
    }


    //添加慢调用记录
    public void addAppRunSlowObject(double parameter, String method, String params) {
        Map<String, Object> map = new HashMap<>();
        // Records one slow call: the action name, its parameters and the measured runtime, passed
        // to the server exactly as the caller gives it. The platform tag includes the current
        // version code.
        Paramats paramsMap = new Paramats("OperateLogAction.AddAppRunSlowObject");

        paramsMap.setParameter("platform", "汽配云助手ANDROID" + CommonUtil.getVersionCode(context));
        paramsMap.setParameter("actionName", method);
        paramsMap.setParameter("parameters", params);
        paramsMap.setParameter("runtime", parameter);

        // Encryption must come before serialization, because the JSON placed under "data" is taken
        // from paramsMap after this call.
        UrlEncryptionUtil.encryption(paramsMap);
        map.put("data", GsonUtil.converToJson(paramsMap));
        RequestEntity entity = new RequestEntity(Constant.EPC_URL + "Entrance", 1, map);
        call(entity, context);
    }


    // Fire-and-forget: all three callbacks are empty, so a failed or erroring log request never
    // reaches the caller and is not retried. It also replaces the stored context, which later
    // report methods read for version info.
    public void call(final RequestEntity entity, Context context) {
        this.context = context;
        OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().getRequest(entity), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {

            }

            @Override
            public void onFailure(ReturnValue result) {

            }

            @Override
            public void onError(Call call, ReturnValue result) {

            }

        });
    }


    public void addLogMsg(String paramsStr, String result, String methodStr) {
        Map<String, Object> map = new HashMap<>();
        Paramats paramsMap = new Paramats("LogManageAction.AddLogMsg");
        paramsMap.setParameter("platform", "WMS_ANDROID" + CommonUtil.getVersionCode(context));
        paramsMap.setParameter("source", "APP");


        // Every entry sent by addLogMsg is logged at level "ERROR" under the "WMS_ANDROID" logger.
        // The caller's parameters go to logMessage, the result text to logException, and the
        // version name to logThread.
        paramsMap.setParameter("logLevel","ERROR");
        paramsMap.setParameter("logLogger","WMS_ANDROID");

        paramsMap.setParameter("actionName", methodStr);
        paramsMap.setParameter("logThread", CommonUtil.getVersionName(context));
        paramsMap.setParameter("logMessage", paramsStr);
        paramsMap.setParameter("logException", result);

        UrlEncryptionUtil.encryption(paramsMap);
        map.put("data", GsonUtil.converToJson(paramsMap));
        RequestEntity entity = new RequestEntity(Constant.EPC_URL + "Entrance", 1, map);
        call(entity, context);
    }

}
