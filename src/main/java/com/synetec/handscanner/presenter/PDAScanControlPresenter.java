/*
 * Decides whether this handheld may scan by asking the server, keyed by a device identifier.
 * getPDASerialNumberAuthority reads the SIM serial, or a hashed device id when that is empty or
 * "unknown". getMacAuthorizationVerify then stores the server's answer as pdaEscalationAuthority
 * (1 allowed, 0 not) in shared preferences, and isScan reads it back. escalationPDASerialNumber
 * separately reports the device through getMacAuthorization, limited by the pdaEscalationNum
 * counter. Both entry points cast context to BaseActivity and need its mUser set.
 */
package com.synetec.handscanner.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.PermissionManger;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.interface_modle.IDeviceSucess;

public class PDAScanControlPresenter {
    Context context;
    SharedPreferencesHelper sp;
    /**
     * context must be a BaseActivity, because the methods below cast it without checking; the
     * preferences opened here are shared by every callback.
     */
    public PDAScanControlPresenter(Context context){
            this.context=context;
            sp=new SharedPreferencesHelper(context);
    }
    //提权
    public void escalationPDASerialNumber(){
        // Any exception raised while this method runs, including a failed cast of context, is
        // logged and swallowed.
        try {
            if (((BaseActivity)context).mUser!= null) {
                // A single-element array lets the anonymous listener change the counter; only the
                // first permission callback goes on, so one call reports at most once.
                final int[] sucessTagT = {0};
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                PermissionManger.checkPermission((BaseActivity) context, "", permissions, new PermissionManger.HasPermissionListener() {
                    @Override
                    public void onHasPermission(String permissionType) {
                        sucessTagT[0]++;
                        if (sucessTagT[0] == 1) {
                            long endTime = MyTimeUtils.stringToLong("2024-05-15", "yyyy-MM-dd");
                            long currentTimeCamp = MyTimeUtils.stringToLong(MyTimeUtils.getTime1(), "yyyy-MM-dd");
                            int escalationNum=sp.getInt("pdaEscalationNum");
                            String type= Build.MODEL;
                            // Reports only when all of these hold: rentid parsed as a number is at
                            // most 97505, the OS is Lollipop or newer, the current day is not past
                            // the fixed cutoff, and the counter is 0 to 3. With the counter at 3 a
                            // success sets it to 4, which blocks later calls.
                            if (MyIntegerUtils.parseDouble( ((BaseActivity)context).mUser.rentid)<=97505&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&currentTimeCamp <= endTime&&escalationNum <= 3) {
                                String androidDeviceId=CommonUtil.getSystemSimSerialNumber(context);
                                // The SIM serial is used unless it is empty or reads "unknown" in
                                // any case; otherwise a hashed device id is fetched and reported
                                // from its callback.
                                if(!StringUtil.isEmpty(androidDeviceId)&&!StringUtil.isSame("unknown",androidDeviceId.toLowerCase())){
                                   getMacAuthorization(((BaseActivity)context).mUser,androidDeviceId,type);
                                }else{
                                    CommonUtil.getDeviceIDMD5(context, new IDeviceSucess() {
                                        @Override
                                        public void sucess(String deviceSuccess) {
                                             getMacAuthorization(((BaseActivity)context).mUser,deviceSuccess,type);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            Log.e("qpy：PDAScanControlPresenterError==",e.toString());
        }
    }
    //查询当前pda是否有扫码权限
    public void getPDASerialNumberAuthority(){
        // While the stored flag is 1, the server is not asked again.
        if(isScan()){
            return;
        }
        // Devices below Lollipop are granted scanning with no server check, and the stored flag
        // makes later calls return early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sp.putInt("pdaEscalationAuthority",1);
            return;
        }
        if (((BaseActivity)context).mUser!= null) {
            final int[] sucessTagT = {0};
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            PermissionManger.checkPermission((BaseActivity) context, "", permissions, new PermissionManger.HasPermissionListener() {
                @Override
                public void onHasPermission(String permissionType) {
                    sucessTagT[0]++;
                    if (sucessTagT[0] == 1) {
                        String androidDeviceId=CommonUtil.getSystemSimSerialNumber(context);
                        if(!StringUtil.isEmpty(androidDeviceId)&&!StringUtil.isSame("unknown",androidDeviceId.toLowerCase())) {
                            getMacAuthorizationVerify(((BaseActivity) context).mUser, androidDeviceId);
                        }else{
                            CommonUtil.getDeviceIDMD5(context, new IDeviceSucess() {
                                @Override
                                public void sucess(String deviceSuccess) {
                                    getMacAuthorizationVerify(((BaseActivity)context).mUser,deviceSuccess);
                                }
                            });

                        }
                    }
                }
            });
        }
    }

    /**
     * True only when the stored flag is exactly 1; any other value means scanning is not allowed.
     */
    public boolean isScan(){
        if(sp.getInt("pdaEscalationAuthority")==1){
            return true;
        }
        return false;
    }

    //上报
    public void getMacAuthorization(User mUser, String androidDeviceId,String type){
            boolean isSystem=true;
            // The user's rentid routes the request as its shard id.
            Paramats paramats = new Paramats("DataCoreAction.MacAuthorization",mUser.rentid);
            paramats.setParameter("mac",androidDeviceId);
            paramats.setParameter("type",type);
            paramats.setParameter("isSystem",isSystem?"1":"0");
            new ApiCaller2(new OnHttpListener() {
                @Override
                public void onResponseSuccess(String result) {
                    ReturnValue returnValue= MyGsonUtils.parseJSON(result, ReturnValue.class);
                   // Every response that reaches this callback raises the counter by one, whatever
                   // its content.
                   int escalationNum=sp.getInt("pdaEscalationNum");
                    sp.putInt("pdaEscalationNum",escalationNum+1);
                }

                @Override
                public void onResponseFailed(String result) {
                    // A failed request resets the counter to 0, so the device may again report up
                    // to four times.
                    sp.putInt("pdaEscalationNum",0);
                }
                @Override
                public void onRequestPrepared() {

                }
            }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",paramats, context,false);

    }
    /**
     * The call returns before the response arrives, so the answer becomes visible only later,
     * through isScan.
     */
    public void getMacAuthorizationVerify(User mUser, String androidDeviceId){
            Paramats paramats = new Paramats("DataCoreAction.MacAuthorizationVerify",mUser.rentid);
            paramats.setParameter("mac",androidDeviceId);
            new ApiCaller2(new OnHttpListener() {
                @Override
                public void onResponseSuccess(String result) {
                    ReturnValue returnValue= MyGsonUtils.parseJSON(result, ReturnValue.class);
                    // Cleared first, so a null parse or any ispass other than "1" leaves scanning
                    // disabled.
                    sp.putInt("pdaEscalationAuthority",0);
                    if(returnValue!=null&&StringUtil.isSame(returnValue.getDataFieldValue("ispass"),"1")){
                        sp.putInt("pdaEscalationAuthority",1);
                    }
                }

                @Override
                public void onResponseFailed(String result) {
                    // A failed request stores 0, the same as a refusal.
                    sp.putInt("pdaEscalationAuthority",0);
                }
                @Override
                public void onRequestPrepared() {

                }
            }).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",paramats, context,false);
    }
}
