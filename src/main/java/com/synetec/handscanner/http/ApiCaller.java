/*
 * Sends one request through OkHttpManage and hands the outcome to an OnHttpListener: on success
 * the listener gets the "table" value from the response Message, and on failure it gets the
 * Message or null. call() stores the URL, parameters and start times in fields that the callbacks
 * and addLogMsg read later, so a single instance should not run overlapping calls. A response
 * state of -97 in either failure path skips the listener, shows a re-login toast and calls exit(),
 * which records analytics events, opens the login screen and finishes the current activity.
 * Requests over five seconds are logged by addLogMsg, and those whose measured time exceeds 25 are
 * also recorded as slow through ErrorOrSlowHttp.
 */
package com.synetec.handscanner.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Call;

public class ApiCaller {
    private OnHttpListener mOnHttpListener;
    Context context;
    String urlStr;
    Map<String,Object> map ;

    private long startReqtime;
    private String method;
    String parameterStr;
    int isupload = 0; //是否上传文件
    /**
     * Start time for the slow-call check; startReqtime holds the same moment for addLogMsg.
     */
    private Long staDate;//接口调用开始的系统时间

    public ApiCaller(OnHttpListener onHttplistener) {
        mOnHttpListener = onHttplistener;
    }
    public void setOnHttpListener(OnHttpListener listener) {
        mOnHttpListener = listener;
    }

    public void call(RequestEntity requestEntity, final Context context){
        this.context = context;
        staDate = System.currentTimeMillis();
        this.urlStr = requestEntity.getUrl();
        map = requestEntity.getTextFields();
        startReqtime = System.currentTimeMillis();
        // method holds the full URL, so the action-name comparisons in addLogMsg match only when
        // the URL equals those names exactly.
        method = urlStr;
        // Parameters are serialised before encryption runs on the entity, so logs record the map
        // JSON built at this point.
        parameterStr = GsonUtil.converToJson(map);
        UrlEncryptionUtil.encryption(requestEntity);
        // 如果是上传文件的话
        if (requestEntity instanceof MultipartFormEntity) {
            isupload = 1;
        }
        OkHttpManage.getInstance().execLoginRequest(context, RequestManage.getInstance().getRequest(requestEntity), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnBean) {

                addLogMsg(returnBean);
                // State -97 leads to forced re-login, and the listener is never told about this
                // failure.
                if (returnBean != null && returnBean.State == -97) {
                    ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
                    exit();
                    return;
                } else {
                    mOnHttpListener.onResponseFailed(returnBean != null ? returnBean.Message : null);
                }
            }

            @Override
            public void onSuccess(ReturnValue returnBean) {
                addLogMsg(returnBean);
                // The listener receives only the "table" field of Message, not the whole response.
                mOnHttpListener.onResponseSuccess(JsonUtil.getJsonValueByKey(returnBean.Message, "table"));
                // The value is stored as seconds and multiplied by 1000 when recorded. A result of
                // 30, for example, passes the 25 threshold and is logged as 30000 together with
                // the URL and parameters.
                double seconds = StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate);
                if(seconds >25){
                    ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(context);
                    errorOrSlowHttp.addAppRunSlowObject(seconds*1000,urlStr,GsonUtil.converToJson(map));
                }
            }

            @Override
            public void onFailure(ReturnValue returnBean) {
                addLogMsg(returnBean);
                // Computed before the -97 check, but only used on the listener path.
                double seconds = StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate) ;
                if (returnBean != null && returnBean.State == -97) {
                    ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
                    exit();
                    return;
                } else {
                    mOnHttpListener.onResponseFailed(returnBean != null ? returnBean.Message : null);
                    if(seconds >25){
                        ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(context);
                        errorOrSlowHttp.addAppRunSlowObject(seconds*1000,urlStr,GsonUtil.converToJson(map));
                    }
                }
            }
        });
    }

    /**
     * The context passed to call() must be an Activity, since it is cast for finish(). The company
     * scan-login case keeps the stored user and only flags the login screen, while every other
     * case clears the current user first.
     */
    public void exit() {
        MobclickAgent.onEvent(context, "sideslip_exit_sys",
                UmengparameterUtils.setParameter());
        StatService.onEvent(context, "sideslip_exit_sys", "sideslip_exit_sys", 1,
                UmengparameterUtils.setParameter());
        //进入登录界面
        Intent intent = new Intent(context, HjLoginActivity.class);
        //二维码企业快捷登录
        if (CommonUtil.isMyCompanyScanIdate()) {
            intent.putExtra("isMyCompanyScanIdate", true);
        } else {
            DataUtil.clearCurrentUser(context);
        }
        context.startActivity(intent);

        // Clears the tracked activities before finishing this one, so back navigation does not
        // return to screens of the expired session.
        AppContext.getInstance().clearActivity();
        ((Activity) context).finish();
        return;
    }

    /**
     * 网络错误或者超时记录
     */
    public void addLogMsg(ReturnValue returnValue) {
        // Only calls taking at least 5000 ms while the device is online are logged. A 7400 ms call
        // reports reqTime as 7 because of integer division.
        long timeout = 5 * 1000;
        if (returnValue != null &&(System.currentTimeMillis() - startReqtime) >= timeout &&
                ConnectivityUtil.isOnline(context)) {
            ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(context);
            boolean iswifi = CommonUtil.isWifi(context);
            String remarks = "";
            if (iswifi) {
                remarks = "用户使用的是wifi还是流量=wifi";
            } else {
                remarks = "用户使用的是wifi还是流量=流量";
            }
            // The two named actions are never logged, and neither is anything when the third check
            // holds.
            if (StringUtil.isSame(method, "GetUserTag") ||
                    StringUtil.isSame(method, "ElectricFenceAction.CheckAccess")
                    || StringUtil.isContain("http://203.0.113.10:10004/hosting/appserver.asmx/", "203.0.113.20:10004")) {
                return;
            }
            // Calls with empty serialised parameters are not logged.
            if (!StringUtil.isEmpty(parameterStr)) {
                errorOrSlowHttp.addLogMsg(parameterStr, GsonUtil.converToJson(returnValue),
                        "action：" + method + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒  remark：" + remarks);
            }
        }

    }

}
