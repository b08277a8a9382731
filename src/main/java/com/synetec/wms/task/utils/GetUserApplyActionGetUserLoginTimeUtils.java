/*
 * Gates use of the app by login time windows that the server defines. A shared instance first
 * needs getContext with a BaseActivity. The check then passes at once unless the user's
 * erp_logincontrol is "1". Otherwise it fetches "UserApplyAction.GetUserLoginTime", stores the
 * windows and the server time in a shared bean, and isLoginApp checks the device clock against
 * both. Failing the check calls failue and then exit, which returns to the login screen; network
 * or parse failures let the user through.
 */
package com.synetec.wms.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wms.task.modle.UserApplyActionLoginTimeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GetUserApplyActionGetUserLoginTimeUtils {

    /**
     * The instance is created on the first getInstance call and reused after that, so the context
     * and the stored windows are shared by every caller.
     */
    public static GetUserApplyActionGetUserLoginTimeUtils getUserApplyActionGetUserLoginTimeUtils;

    public static GetUserApplyActionGetUserLoginTimeUtils getInstance(){
        if(getUserApplyActionGetUserLoginTimeUtils == null){
            getUserApplyActionGetUserLoginTimeUtils = new GetUserApplyActionGetUserLoginTimeUtils();
        }
        return getUserApplyActionGetUserLoginTimeUtils;
    }

    /**
     * Set by getContext; it must be a BaseActivity for the dialog and user data, and an Activity
     * for exit. Each call replaces it, and in-flight callbacks read the current value.
     */
    Context context;
    public void getContext(Context context){
        this.context = context;
    }

    public void getUserApplyActionGetUserLoginTime(IisLoginSucess iisLoginSucess){
        // With erp_logincontrol "0" and a listener present, sucess runs without any request; a
        // null listener always falls through to the request.
        if(!StringUtil.isSame(((BaseActivity)context).mUser.erp_logincontrol , "1") && iisLoginSucess != null){
            iisLoginSucess.sucess();
            return;
        }

        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("UserApplyAction.GetUserLoginTime", ((BaseActivity)context).mUser.rentid);
        new ApiCaller2(new GetUserApplyActionGetUserLoginTime((BaseActivity) context, iisLoginSucess)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    private class GetUserApplyActionGetUserLoginTime extends DefaultHttpCallback {

        IisLoginSucess iisLoginSucess;

        public GetUserApplyActionGetUserLoginTime(Context context, IisLoginSucess iisLoginSucess) {
            super(context);
            this.iisLoginSucess = iisLoginSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)GetUserApplyActionGetUserLoginTimeUtils.this.context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if( returnValue != null ){
                List<UserApplyActionLoginTimeBean> persons = returnValue.getPersons("dt", UserApplyActionLoginTimeBean.class);
                // The server's current time is kept for the clock-difference check in isLoginApp.
                String systemCurrentDateTime = returnValue.getDataFieldValue("systemCurrentDateTime");

                // The list is cleared before refilling so windows from an earlier check never mix
                // with the new response.
                userApplyActionLoginTimeBean.times.clear();
                userApplyActionLoginTimeBean.times.addAll(persons);
                userApplyActionLoginTimeBean.systemCurrentDateTime = systemCurrentDateTime;

                isLoginApp(iisLoginSucess);
            }else{
                if(iisLoginSucess != null){
                    iisLoginSucess.sucess();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) GetUserApplyActionGetUserLoginTimeUtils.this.context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A failed request also lets the user through.
            if(iisLoginSucess != null){
                iisLoginSucess.sucess();
            }
        }
    }

    /**
     * Filled only by a successful response and read by isLoginApp; since the instance is shared,
     * the last response persists between checks.
     */
    UserApplyActionLoginTimeBean userApplyActionLoginTimeBean = new UserApplyActionLoginTimeBean();

    /**
     * Uses whatever windows were last stored, so calling it directly before any response sees an
     * empty list.
     */
    public void isLoginApp(IisLoginSucess iisLoginSucess){
        if( userApplyActionLoginTimeBean != null ){
            if(userApplyActionLoginTimeBean.times.size() != 0){
                boolean iSWorkDay = false;
                long systemCurrentDateTime = System.currentTimeMillis();
                // The local clock is formatted as HH:mm:ss and converted back through MyTimeUtils,
                // so it is compared with window bounds parsed from the same HH:mm:ss form.
                long current =  MyTimeUtils.dateToLong(MyTimeUtils.longToDate(systemCurrentDateTime, "HH:mm:ss"));

                if(!StringUtil.isEmpty(userApplyActionLoginTimeBean.systemCurrentDateTime)){
                    long time = MyTimeUtils.stringToLong(userApplyActionLoginTimeBean.systemCurrentDateTime, "yyyy-MM-dd HH:mm:ss");
                    // The device clock, in milliseconds, must lie within 50000 of the server time.
                    // With the server at 10:00:00 and the device at 10:01:00, the gap is 60000, so
                    // the user is blocked and logged out.
                    if (Math.abs(time - systemCurrentDateTime) > 50000) {
                        ToastUtil.showmToast(context, "您现在的系统时间和北京时间有误差，请去同步后在使用！");
                        if(iisLoginSucess!= null){
                            iisLoginSucess.failue();
                        }
                        exit();
                        return;
                    }
                }

                // Every window is checked with no early break, and the bounds are inclusive. For a
                // window of 08:00:00–18:00:00, a current time of 18:00:00 matches. A window whose
                // start is later than its end, such as 22:00:00–06:00:00, can never match.
                for(int i = 0; i < userApplyActionLoginTimeBean.times.size(); i++){
                    long startLong = MyTimeUtils.stringToLong(userApplyActionLoginTimeBean.times.get(i).start_time, "HH:mm:ss");
                    long endLong = MyTimeUtils.stringToLong(userApplyActionLoginTimeBean.times.get(i).end_time, "HH:mm:ss");
                    if(startLong <= current && current <= endLong){
                        iSWorkDay = true;
                    }
                }

                if(!iSWorkDay){
                    ToastUtil.showmToast(context, "登录不在时间范围！");
                    if(iisLoginSucess!= null){
                        iisLoginSucess.failue();
                    }
                    exit();
                }else{
                    if(iisLoginSucess != null){
                        iisLoginSucess.sucess();
                    }
                }
            }else{
                // With login control on and no windows returned, no time is allowed and the user
                // is logged out.
                if(StringUtil.isSame(((BaseActivity)context).mUser.erp_logincontrol , "1")){
                    ToastUtil.showmToast(context, "登录不在时间范围！");
                    if(iisLoginSucess!= null){
                        iisLoginSucess.failue();
                    }
                    exit();
                }else{
                    if(iisLoginSucess != null){
                        iisLoginSucess.sucess();
                    }
                }
            }
        }else{
            if(iisLoginSucess != null){
                iisLoginSucess.sucess();
            }
        }
    }

    /**
     * failue is always followed by a call to exit, so the listener should not navigate on its own.
     */
    public interface IisLoginSucess{
        void sucess();
        void failue();
    }

    /**
     * Records the exit event to Umeng and Baidu analytics, then opens the login screen. When
     * isMyCompanyScanIdate is true, the stored user is kept and the flag is passed along;
     * otherwise the stored user is cleared. All tracked activities are then closed.
     */
    public void exit(){
        MobclickAgent.onEvent(context, "sideslip_exit_sys" , UmengparameterUtils.setParameter());
        StatService.onEvent(context,"sideslip_exit_sys", "sideslip_exit_sys", 1, UmengparameterUtils.setParameter());
        Intent i = new Intent(context, HjLoginActivity.class);
        if (CommonUtil.isMyCompanyScanIdate()) {
            i.putExtra("isMyCompanyScanIdate", true);
        } else {
            DataUtil.clearCurrentUser(context);
        }
        ((Activity) context).startActivity(i);
        AppContext.getInstance().clearActivity();
    }
}
