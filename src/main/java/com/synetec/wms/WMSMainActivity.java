/*
 * Runs the main screen shown after login: three pages in a view pager with a bottom tab bar, plus
 * a left drawer holding account, company, support and settings actions. onCreate builds the drawer
 * before the pages, starts a version check and a company-info request, takes a wifi snapshot, and
 * loads the electric-fence setting. mUser from BaseActivity feeds most of these server calls, and
 * the local broadcast manager carries in-process events. A location callback and a network
 * listener keep the wifi and coordinate fields current for the fence access check. Receivers are
 * registered in onResume and released in onDestroy, so those two steps must stay paired.
 */
package com.synetec.wms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.PayAboutQpyActivity;
import com.synetec.handscanner.manage.ui.TenantInformationActivity;
import com.synetec.handscanner.manage.ui.ToggleLinkUpdateActivity;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.BaseViewPagerAdapter;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KDXFDialogUtils;
import com.synetec.handscanner.util.LocationUtils;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyViewPager;
import com.synetec.handscanner.util.PermissionManger;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.basis.YuangongLiansuoActivity;
import com.synetec.handscannerupdate.first.FirstFragment;
import com.synetec.handscannerupdate.first.WebViewActivity;
import com.synetec.handscannerupdate.interface_modle.IDeviceSucess;
import com.synetec.handscannerupdate.safe.SafeActivity;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterPresenter;
import com.synetec.wms.performance.fragment.PerformanceFragment;
import com.synetec.wms.task.activity.TaskSubscriptionActivity;
import com.synetec.wms.task.fragment.TaskFragment;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the task page's callback interface so that the task fragment can open the drawer
 * through openMoreUser.
 */
public class WMSMainActivity extends BaseActivity implements View.OnClickListener, TaskFragment.OnClickTaskFragmentData {

    DrawerLayout dl;
    TextView tv_chain_set, tv_service_manager_phone;
    View ll_service_manager;
    /**
     * Renewal entry in the drawer; broadcastReceiver shows or hides it, so it is kept as a field
     * instead of a local.
     */
    LinearLayout ly_xufei;
    LinearLayout lr_kdxuVoiceSet;
    MyViewPager vp;
    /**
     * The order of this list gives the pager index of each page: 0 task, 1 function, 2
     * performance. setOnClickTag relies on that order.
     */
    private ArrayList<Fragment> fragments;
    ImageView img_task, img_function, img_performance;
    TextView tv_task, tv_function, tv_performance;
    /**
     * Kept so tab switches, focus changes and activity results can tell the task page to refresh.
     */
    TaskFragment taskFragment;
    /**
     * Created only when the server reports a newer version; onDestroy calls removellNotice on it
     * when it is set.
     */
    public UpdateInfoService mUpdateInfoService;

    BroadcastReceiver broadcastReceiver;
    /**
     * In-process broadcaster. Receivers registered on it must be unregistered on it as well, which
     * onDestroy does.
     */
    LocalBroadcastManager lbm;
    /**
     * Receives the local wifi-change event that registerBroadcast relays from the system
     * connectivity broadcast.
     */
    WifeBroadListener mWifeBroadcast;
    ChainInfo chainInfo;
    ExceptionRegisterPresenter exceptionRegisterPresenter;
    /**
     * Time of the last back press. Starting at 0 means the first press is always more than 2000 ms
     * later, so the first press always shows the hint.
     */
    private long beforTime = 0;

    /**
     * Builds the page list and the renewal receiver at construction time, so both exist before
     * onCreate fills the list and onResume registers the receiver.
     */
    public WMSMainActivity() {
        fragments = new ArrayList<>();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                // The extra value "1" hides the renewal entry. Any other value, or a missing
                // extra, shows it. For example, "0" or no extra at all leaves the entry visible.
                if (arg1 != null) {
                    String erpForbiddenInitiative = arg1.getStringExtra("erpForbiddenInitiative");
                    if (erpForbiddenInitiative != null && StringUtil.isSame(erpForbiddenInitiative, "1")) {
                        //不显示
                        if (ly_xufei != null) {
                            ly_xufei.setVisibility(View.GONE);
                        }
                    } else {
                        //显示
                        if (ly_xufei != null) {
                            ly_xufei.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the app-wide activity list, so the clearActivity calls in exit and
        // on double back can close it with the rest.
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.activity_wmsmain);
        lbm = LocalBroadcastManager.getInstance(this);
        exceptionRegisterPresenter = new ExceptionRegisterPresenter(this);
        // The drawer is built first because it reads mUser and the stored chain info.
        // initViewFragment comes next because it ends by selecting tab 0, which needs every tab
        // view found.
        initViewMenu();
        initViewFragment();
        getChainInfo();
        // Starts the automatic update check at startup.
        initListener();

        // First wifi snapshot. The location callback below replaces it once a position arrives.
        Map<String, Object> map = CommonUtil.geWifi(this);
        mac = StringUtil.getMapValue(map, "mac");
        wifiming = StringUtil.getMapValue(map, "wifiming");

        LocationUtils.ListenerLocation(this, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                Map<String, Object> map = CommonUtil.geWifi(WMSMainActivity.this);
                mac = StringUtil.getMapValue(map, "mac");
                wifiming = StringUtil.getMapValue(map, "wifiming");
                // Each coordinate falls back to 0 when the value stored in AppContext is missing
                // or is not a Double.
                longitude = AppContext.getInstance().get("longitude") instanceof Double ? (Double) AppContext.getInstance().get("longitude") : 0;
                latitude = AppContext.getInstance().get("latitude") instanceof Double ? (Double) AppContext.getInstance().get("latitude") : 0;
                // Concatenating with "" turns a missing address into the text "null" and never
                // leaves the field null.
                addreStr = AppContext.getInstance().get("addsress") + "";
                // Only users whose issystem parses to 0 get the network listener.
                // registerBroadcast returns early when a listener already exists, so repeated
                // location callbacks register it once.
                if (MyIntegerUtils.parseInt(mUser.issystem) == 0) {
                    registerBroadcast();
                    if (CommonUtil.isAppOnForeground(WMSMainActivity.this)) {
                        if (isOpenElectric) {
                        }
                    }
                }

            }

            @Override
            public void failue() {
            }
        });
        mWifeBroadcast = new WifeBroadListener();

        // Asks for phone, fine location, camera, storage and microphone together at startup.
        // Features such as calling ask again when they are used.
        PermissionManger.checkPermission(WMSMainActivity.this, "", new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new PermissionManger.HasPermissionListener() {
            @Override
            public void onHasPermission(String permissionType) {


            }
        });

        // Loads the fence setting and stamps startTime, which onResume uses to throttle reloads.
        getSetting();
        startTime = System.currentTimeMillis();
    }

    /**
     * Time of the last fence-setting request.
     */
    long startTime;

    @Override
    public void onResume() {
        super.onResume();
        if (tv_chain_set != null) {
            // Refreshes the chain name from mUser every time the screen comes to the front.
            tv_chain_set.setText(mUser.chainname);
        }

        // Renewal visibility events, handled by broadcastReceiver.
        IntentFilter filter = new IntentFilter("app.broadcast.erpForbiddenInitiative");
        lbm.registerReceiver(broadcastReceiver, filter);

        // Wifi-change events relayed by registerBroadcast, handled by mWifeBroadcast.
        IntentFilter filter3 = new IntentFilter("cn.wife.changelistener");
        lbm.registerReceiver(mWifeBroadcast, filter3);

        long endTime = System.currentTimeMillis();

        // Reloads the fence setting at most once per 10 seconds. For example, resuming 12 s after
        // the last request reloads and resets the stamp, while resuming after 5 s does nothing.
        if (endTime - startTime >= 10 * 1000) {
            getSetting();
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 初始化 fragment的视图
     */
    public void initViewFragment() {
        vp = findViewById(R.id.vp);

        taskFragment = new TaskFragment();
        // Lets the task fragment call back into this screen to open the drawer.
        taskFragment.setOnClickTaskFragmentData(this);

        FirstFragment firstFragment = new FirstFragment();
        PerformanceFragment performanceFragment = new PerformanceFragment();

        // Adding in this order puts the task page at index 0, the function page at 1 and the
        // performance page at 2, which are the positions the tab clicks pass.
        fragments.add(taskFragment);
        fragments.add(firstFragment);
        fragments.add(performanceFragment);

        BaseViewPagerAdapter madapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(madapter);


        //----------------------------------- 底部

        img_task = findViewById(R.id.img_task);
        tv_task = findViewById(R.id.tv_task);
        {
            findViewById(R.id.lr_task).setOnClickListener(this);
        }
        img_function = findViewById(R.id.img_function);
        tv_function = findViewById(R.id.tv_function);
        {
            findViewById(R.id.lr_function).setOnClickListener(this);
        }
        img_performance = findViewById(R.id.img_performance);
        tv_performance = findViewById(R.id.tv_performance);
        {
            findViewById(R.id.lr_performance).setOnClickListener(this);
        }
        {
            // The device-identifier entry is wired here with the tabs but is handled in onClick
            // under lr_tag.
            findViewById(R.id.lr_tag).setOnClickListener(this);
        }
        // Selects the task tab at start. This must come after all three tab views are found,
        // because setOnClickTag restyles every one of them.
        setOnClickTag(0);
    }

    /**
     * 初始化侧滑菜单
     */
    public void initViewMenu() {
        dl = findViewById(R.id.dl);
        TextView tv_company_name = findViewById(R.id.tv_company_name);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_account = findViewById(R.id.tv_account);
        TextView tv_tel = findViewById(R.id.tv_tel);
        TextView tv_xufei = findViewById(R.id.tv_xufei);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_chain_set = findViewById(R.id.tv_chain_set);
        TextView tv_service_manage = findViewById(R.id.tv_service_manage);
        TextView tv_service_manager_name = findViewById(R.id.tv_service_manager_name);
        tv_service_manager_phone = findViewById(R.id.tv_service_manager_phone);
        // Every drawer entry routes to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.ly_menu_safe).setOnClickListener(this);

        ly_xufei = findViewById(R.id.ly_xufei);
        ly_xufei.setOnClickListener(this);
        findViewById(R.id.ly_about_qpyun).setOnClickListener(this);
        findViewById(R.id.ly_tuijian_qpyun).setOnClickListener(this);
        findViewById(R.id.ly_hot_line).setOnClickListener(this);
        findViewById(R.id.ly_workOrder).setOnClickListener(this);
        findViewById(R.id.ly_version).setOnClickListener(this);
        findViewById(R.id.ly_clean_catche).setOnClickListener(this);
        findViewById(R.id.ly_chain_set).setOnClickListener(this);
        findViewById(R.id.bn_switch_chain).setOnClickListener(this);
        findViewById(R.id.bn_switch_company).setOnClickListener(this);
        findViewById(R.id.bn_exit).setOnClickListener(this);
        findViewById(R.id.tv_old_back).setOnClickListener(this);
        findViewById(R.id.ly_taskSubscription).setOnClickListener(this);
        findViewById(R.id.lr_editPass).setOnClickListener(this);
        findViewById(R.id.lr_scan).setOnClickListener(this);
        ll_service_manager = findViewById(R.id.ll_service_manager);
        ll_service_manager.setOnClickListener(this);

        lr_kdxuVoiceSet = findViewById(R.id.lr_kdxuVoiceSet);
        lr_kdxuVoiceSet.setOnClickListener(this);

        // The voice-settings entry is shown only on Android 5.0 (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lr_kdxuVoiceSet.setVisibility(View.VISIBLE);
        } else {
            lr_kdxuVoiceSet.setVisibility(View.GONE);
        }

        User u = mUser;
        Object currentChainInfo = AppContext.getInstance().get("chainInfo");
        // The stored chain info is used only when it is present and its text form is not empty.
        // The cast requires the stored object to be a ChainInfo.
        if (currentChainInfo != null && !StringUtil.isEmpty(currentChainInfo.toString())) {
            chainInfo = (ChainInfo) currentChainInfo;
            String cname = chainInfo.companyname;
            tv_company_name.setText(cname);
        }
        tv_account.setText(u.code);
        tv_name.setText(u.username);
        tv_tel.setText(u.mobile);
        tv_version.setText(CommonUtil.getVersionName(this));


        // This replaces the company name set from chainInfo above, so the drawer finally shows
        // mUser.rentname. chainInfo stays in its field.
        tv_company_name.setText(mUser.rentname);
        tv_service_manage.setText(StringUtil.parseEmpty(mUser.servicesname));
        tv_service_manager_name.setText(StringUtil.parseEmpty(mUser.servicename));
        tv_service_manager_phone.setText(StringUtil.parseEmpty(mUser.servicetel));
        // The whole service-manager row is hidden when the user has no service name.
        if (StringUtil.isEmpty(mUser.servicesname)) {
            ll_service_manager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids switch pages. Drawer ids open screens, start calls or start server requests, and
        // some of these first pass a permission or right check.
        switch (v.getId()) {

            case R.id.bn_switch_chain:// 切换连锁
            {
                // Each of these tracked actions reports the same event name to both analytics
                // libraries.
                MobclickAgent.onEvent(this, "sideslip_cut_chain", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "sideslip_cut_chain", "sideslip_cut_chain", 1, UmengparameterUtils.setParameter());
                Intent intent = new Intent(WMSMainActivity.this, ToggleLinkUpdateActivity.class);
                // Passes tag 1 here, while the company button below passes 2, and opens the same
                // switching screen.
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
            break;
            case R.id.bn_switch_company:// 切换公司
            {
                Intent intent = new Intent(WMSMainActivity.this, ToggleLinkUpdateActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
            }
            break;
            case R.id.bn_exit:// 退出
                // Sends the logoff request and then exits at once. The exited flag makes the exit
                // calls from the logoff callbacks do nothing afterwards.
                userActionLogOff();
                exit();
                break;
            case R.id.tv_old_back: {
                ToastUtil.showToast(this, "不支持旧版本，请使用新版本");
            }
            break;
            case R.id.ly_tuijian_qpyun: {

                shareDialog();
            }
            break;
            case R.id.ly_hot_line: {
                MobclickAgent.onEvent(this, "sideslip_client_tel", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "sideslip_client_tel", "sideslip_client_tel", 1, UmengparameterUtils.setParameter());
                // The call starts only inside the permission listener, so nothing is dialled until
                // CALL_PHONE is granted.
                PermissionManger.checkPermission(WMSMainActivity.this, "", new String[]{Manifest.permission.CALL_PHONE}, new PermissionManger.HasPermissionListener() {
                    @Override
                    public void onHasPermission(String permissionType) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
                    }
                });
            }
            break;
            case R.id.ll_service_manager: {
                MobclickAgent.onEvent(this, "sideslip_service_tel", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "sideslip_service_tel", "sideslip_service_tel", 1, UmengparameterUtils.setParameter());
                PermissionManger.checkPermission(WMSMainActivity.this, "", new String[]{Manifest.permission.CALL_PHONE}, new PermissionManger.HasPermissionListener() {
                    @Override
                    public void onHasPermission(String permissionType) {
                        // Dials whatever number the drawer currently shows for the service
                        // manager.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_service_manager_phone.getText().toString())));
                    }
                });
            }
            break;
            case R.id.ly_workOrder: {
                // Tag 2 requests the work-order page. Any other tag would request the quick-start
                // page.
                getSystemActionGetKfWorkOrderUrl(2);
            }
            break;
            case R.id.ly_about_qpyun: {
                startActivity(new Intent(WMSMainActivity.this, PayAboutQpyActivity.class));
            }
            break;
            case R.id.ly_chain_set: {
                // Chain settings open only if the user holds the browse right for the chain
                // module. On failure the server's message is shown, or a generic server error when
                // the body does not parse.
                checkUpdataMobileRight(WMSMainActivity.this, mUser, getResources().getString(R.string.liansuomodule_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String result) {
                        Intent intent = new Intent(WMSMainActivity.this, YuangongLiansuoActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String reuslt) {
                        ReturnValue json = GsonUtil.getPerson(reuslt, ReturnValue.class);
                        if (json != null) {
                            ToastUtil.showToast(WMSMainActivity.this, json.Message);
                        } else {
                            ToastUtil.showToast(WMSMainActivity.this, getString(R.string.server_error));
                        }
                    }
                });
            }
            break;
            case R.id.ly_menu_safe:
                // Same right check as chain settings, here for the security module.
                checkUpdataMobileRight(WMSMainActivity.this, mUser, getResources().getString(R.string.anquanmodule_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String result) {
                        Intent intent = new Intent(WMSMainActivity.this, SafeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String reuslt) {
                        ReturnValue json = GsonUtil.getPerson(reuslt, ReturnValue.class);
                        if (json != null) {
                            ToastUtil.showToast(WMSMainActivity.this, json.Message);
                        } else {
                            ToastUtil.showToast(WMSMainActivity.this, getString(R.string.server_error));
                        }
                    }
                });
                break;

            case R.id.ly_xufei: {
                companyActionAllowInitiativeRenew();
            }
            break;
            case R.id.ly_version: {
                final Dialog dialog = DialogUtil.createLoadingDialog(this, "正在检查版本");
                dialog.show();

                // Compares the server version, parsed as a double, with the local version code.
                // For example, a server "27" against local 26 opens the update dialog, while "26"
                // shows the up-to-date toast. The loading dialog is dismissed on both outcomes.
                checkAppInfo(new BaseResult() {

                    @Override
                    public void sucess(Object obj) {
                        dialog.dismiss();
                        if (StringUtil.parseDouble(appVersionStr) <= CommonUtil.getVersionCode(WMSMainActivity.this)) {
                            ToastUtil.showToast(WMSMainActivity.this, "当前已是最新版");
                        } else {
                            mUpdateInfoService = new UpdateInfoService(WMSMainActivity.this, "qpyun.apk", false);
                            // Passes 1 as the last argument, while the startup check in
                            // initListener passes 0.
                            mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr, (int) StringUtil.parseDouble(appIsForced), appVersionStr, 1);
                        }
                    }

                    @Override
                    public void failue() {
                        dialog.dismiss();
                    }
                });
            }
            break;
            case R.id.lr_tag: {

                // The counter sits in a one-element array so the anonymous listener can change it.
                // Only the first time the listener is invoked does it fetch the device id and show
                // the dialog; later invocations only raise the count.
                final int[] sucessTagT = {0};
                PermissionManger.checkPermission(WMSMainActivity.this, "", new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionManger.HasPermissionListener() {
                    @Override
                    public void onHasPermission(String permissionType) {
                        sucessTagT[0] += 1;
                        if (sucessTagT[0] == 1) {
                            CommonUtil.getDeviceIDMD5(WMSMainActivity.this, new IDeviceSucess() {
                                @Override
                                public void sucess(String adDeviceIDMD5) {
                                    showDeviceIDMD5Dialog(adDeviceIDMD5);
                                }
                            });
                        }
                    }
                });

            }
            break;
            case R.id.lr_task: {
                setOnClickTag(0);
            }
            break;

            case R.id.lr_function: {
                setOnClickTag(1);
            }
            break;

            case R.id.lr_performance: {
                setOnClickTag(2);
            }
            break;
            case R.id.lr_kdxuVoiceSet: {
                KDXFDialogUtils.getInstence().kdxfDialog(this, "https://downloads.example/app/kdxu3.0/kdxu3.0_1.apk", true);
            }
            break;

            case R.id.lr_scan: {
                //扫描任务二维码
                Intent intent = new Intent(WMSMainActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 marks the scan result that onActivityResult sends to the
                // exception presenter.
                startActivityForResult(intent, 99);
            }
            break;
            case R.id.ly_taskSubscription: {
                //任务订阅
                Intent intent = new Intent(WMSMainActivity.this, TaskSubscriptionActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.lr_editPass:
                showEditPassDialog();
                break;
        }

    }

    /**
     * @param position 标识第几个tag
     */
    public void setOnClickTag(int position) {
        img_task.setBackgroundResource(R.mipmap.renwu_bai);
        img_function.setBackgroundResource(R.mipmap.gongneng_bai);
        img_performance.setBackgroundResource(R.mipmap.jixiao_bai);

        tv_task.setTextColor(getResources().getColor(R.color.color_huise));
        tv_function.setTextColor(getResources().getColor(R.color.color_huise));
        tv_performance.setTextColor(getResources().getColor(R.color.color_huise));
        switch (position) {
            case 0:
                img_task.setBackgroundResource(R.mipmap.renwu_red);
                tv_task.setTextColor(getResources().getColor(R.color.color_shenRed));
                break;
            case 1:
                img_function.setBackgroundResource(R.mipmap.gongneng_red);
                tv_function.setTextColor(getResources().getColor(R.color.color_shenRed));
                break;
            case 2:
                img_performance.setBackgroundResource(R.mipmap.jixiao_hong);
                tv_performance.setTextColor(getResources().getColor(R.color.color_shenRed));
                break;
        }

        if (taskFragment != null) {
            taskFragment.getTopParamt(true);
        }
        // 设置当前页
        vp.setCurrentItem(position);
        StatusBarUtils.fullScreen(this, Color.parseColor("#FF9900"));
    }

    /**
     * 打开分享面板
     */
    protected void shareDialog() {
        // Opens a share panel with five targets, sharing a fixed text, link and app icon. The
        // outcome of each share is reported through umShareListener.
        SHARE_MEDIA[] share_media = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS
        };
        UMImage umImage = new UMImage(WMSMainActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.qpy));
        new ShareAction(WMSMainActivity.this).setDisplayList(share_media)
                .withText("汽配云")
                .withTargetUrl("http://eqxiu.com/s/bFWwMjRa")
                .withMedia(umImage)
                .setListenerList(umShareListener)
                .open();
    }

    /**
     * Shows a toast that names the target platform for success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(WMSMainActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WMSMainActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WMSMainActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Shows the loading dialog, which both callbacks of CompanyActionAllowInitiativeRenew dismiss.
     * A success toasts the server message, and a failure opens the tenant information screen.
     */
    private void companyActionAllowInitiativeRenew() {
        showLoadDialog();
        Paramats paramats = new Paramats("CompanyAction.ForbiddenInitiativeRenew", mUser.rentid);
        new ApiCaller2(new CompanyActionAllowInitiativeRenew(this)).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Startup version check. It shows the update dialog only when the server version is higher
     * than the local one, and it ignores failures.
     */
    private void initListener() {
        checkAppInfo(new BaseResult() {

            @Override
            public void sucess(Object obj) {

                if (StringUtil.parseDouble(appVersionStr) > CommonUtil.getVersionCode(WMSMainActivity.this)) {
                    mUpdateInfoService = new UpdateInfoService(WMSMainActivity.this, "qpyun.apk", false);
                    mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr, (int) StringUtil.parseDouble(appIsForced), appVersionStr, 0);
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    /**
     * Last-known wifi MAC and network name. The location callback and WifeBroadListener keep these
     * up to date, and checkAccess sends them.
     */
    String mac;
    String wifiming;


    /**
     * Last-known address and coordinates, refreshed together with the wifi fields. Coordinates are
     * 0 when none are stored.
     */
    String addreStr;
    private double longitude;
    private double latitude;

    /**
     * 获取电子围栏权限
     */
    public void checkAccess() {
        // Without a logged-in user no request is sent.
        if (mUser == null) {
            return;
        }
        Paramats paramats = new Paramats("ElectricFenceAction.CheckAccess", mUser.rentid);
        paramats.setParameter("user_id", mUser.userid);
        // "<unknown ssid>" is the text Android reports when the network name cannot be read. It is
        // sent as an empty wifi value.
        if (StringUtil.isSame(wifiming, "<unknown ssid>")) {
            paramats.setParameter("wifi", "");
        } else {
            paramats.setParameter("wifi", wifiming);
        }

        paramats.setParameter("mac", mac);
        paramats.setParameter("longitude", longitude);
        paramats.setParameter("latitude", latitude);

        // CheckAccessListener turns the result into one of two local broadcasts.
        new ApiCaller2(new CheckAccessListener(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }


    /**
     * 获取公司信息
     */
    private void getChainInfo() {
        // Both callbacks are empty, so any effect of this request comes from CommonBase itself.
        CommonBase.getCompanyInfoById(this, mUser, new BaseResult() {


            @Override
            public void sucess(Object obj) {
            }

            @Override
            public void failue() {
            }
        });
    }

    /**
     * A success with State 1 broadcasts the cancel event. A failure whose body parses with a State
     * other than -99 broadcasts the restriction event. A failure body that does not parse sends
     * nothing.
     */
    private class CheckAccessListener extends DefaultHttpCallback {

        public CheckAccessListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue.State == 1) {
                lbm.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast.cancle2"));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                if (returnValue.State != -99) {
                    lbm.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast2"));
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to leave the app. For example, presses at t and
        // t+1500 exit, while a second press at t+2500 only shows the hint again and restarts the
        // window. Returning true stops the default back handling from closing the screen. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - beforTime) > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {

                AppContext.getInstance().clearActivity();
                FinishSelectActivity.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                MobclickAgent.onKillProcess(this);
                System.exit(0);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Setting the field to null after unregistering stops a second unregister of the same
        // receiver.
        if (mWifeBroadcast != null) {
            lbm.unregisterReceiver(mWifeBroadcast);
            mWifeBroadcast = null;
        }
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
        }
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
        // The network listener was registered on the activity context, not the local manager, so
        // it is released there. It is non-null only if registerBroadcast ran.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 是否开启电子围栏
     */
    boolean isOpenElectric;

    private class GetSettingListener extends DefaultHttpCallback {

        public GetSettingListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // A response that does not parse switches the fence off. So does a failed request,
            // handled below.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String isOpenElectricT = returnValue.getDataFieldValue("elefence_enable");
                isOpenElectricT = StringUtil.subZeroAndDot(isOpenElectricT);
                if (isOpenElectricT.equals("1")) {
                    // 开启电子围栏
                    isOpenElectric = true;
                } else {
                    // 不开启电子围栏
                    isOpenElectric = false;
                }
            } else {
                isOpenElectric = false;
            }


        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            isOpenElectric = false;
        }

    }

    /**
     * Filled by checkAppInfo before it calls sucess, so callers read them inside their sucess
     * callback.
     */
    String appVersionStr, appUpdateInfoStr, appDownUrlStr, appIsForced;

    /**
     * 获取最新版本信息：版本号、更新说明、下载地址、是否强制更新
     */
    private void checkAppInfo(final BaseResult baseResult) {
        Paramats paramats = new Paramats("SystemAction.GetAppVersion", mUser.rentid);
        paramats.setParameter("platform", "android");
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue == null) {
                    baseResult.failue();
                    return;
                }
                appVersionStr = returnValue.getDataFieldValue("version");
                appUpdateInfoStr = returnValue.getDataFieldValue("updateinfo");
                appDownUrlStr = returnValue.getDataFieldValue("downurl");
                appIsForced = returnValue.getDataFieldValue("isforced");
                baseResult.sucess(returnValue);
            }

            @Override
            public void onResponseFailed(String result) {
                baseResult.failue();
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    BroadcastReceiver networkReceiver;

    /**
     * 监听网络（wifi）变化，转发给 WifeBroadListener
     */
    private void registerBroadcast() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lbm.sendBroadcast(new Intent("cn.wife.changelistener"));
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 获取电子围栏设置
     */
    private void getSetting() {
        // The result is handled by GetSettingListener, which sets isOpenElectric.
        Paramats paramats = new Paramats("ElectricFenceAction.GetSetting", mUser.rentid);
        new ApiCaller2(new GetSettingListener(this)).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }


    /**
     * Acts only for users whose issystem is 0. It re-reads the wifi name, MAC, coordinates and
     * address into the fields that checkAccess sends.
     */
    public class WifeBroadListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Integer.parseInt(mUser.issystem) != 0) {
                return;
            }
            Map<String, Object> map = CommonUtil.geWifi(WMSMainActivity.this);
            mac = StringUtil.getMapValue(map, "mac");
            wifiming = StringUtil.getMapValue(map, "wifiming");
            longitude = AppContext.getInstance().get("longitude") instanceof Double ? (Double) AppContext.getInstance().get("longitude") : 0;
            latitude = AppContext.getInstance().get("latitude") instanceof Double ? (Double) AppContext.getInstance().get("latitude") : 0;
            addreStr = AppContext.getInstance().get("addsress") + "";
        }
    }

    /**
     * Shows the device identifier as a 200 dp QR code with a copy button. When the code is empty,
     * it hides the copy button and shows instructions instead.
     */
    public void showDeviceIDMD5Dialog(final String code) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(this);
        View qrCodeView = inflater.inflate(
                R.layout.dialog_u_devicemd5, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(qrCodeView);
        // The dialog is shown only while this activity is not finishing.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle.getWindow()
                .getAttributes(); //获取对话框当前的参数值
        // The dialog is 90% of the screen width. For example, a 1080 px display gives a 972 px
        // dialog.
        p.width = (int) (display.getWidth() * 0.9); //宽度设置为屏幕0.9
        dialogHandle.getWindow().setAttributes(p); //设置生效
        ImageView img_x = qrCodeView.findViewById(R.id.img_x);
        ImageView iv_code = qrCodeView.findViewById(R.id.iv_code);
        TextView tv_code = qrCodeView.findViewById(R.id.tv_code);
        TextView tv_copy = qrCodeView.findViewById(R.id.tv_copy);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        if (!StringUtil.isEmpty(code)) {
            iv_code.setImageBitmap(BitmapUtil.createQRCode(code, CommonUtil.dip2px(this, 200)));
            tv_copy.setVisibility(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
        }
        tv_code.setText(StringUtil.isEmpty(code) ? "未获取到标识符，请确认同意了读取权限和读取设备码权限的弹框，如未同意，请再次点击设备标识符或者去设置里面的应用权限开启" : code);

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the identifier to the clipboard as plain text with no label.
                cmb.setPrimaryClip(ClipData.newPlainText(null, code));
                ToastUtil.showmToast(WMSMainActivity.this, "复制成功！");
            }
        });
    }

    /**
     * Checks the inputs in this order: all three fields are filled, the old password hashed with
     * StringUtil.encrypt equals mUser.password, the new password is not "123456", and the new
     * password matches the confirmation. The first check that fails shows its toast and stops.
     * Only when all pass does editPass run.
     */
    public void showEditPassDialog() {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(this);
        View qrCodeView = inflater.inflate(
                R.layout.dialog_u_edit_pass, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(qrCodeView);
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle.getWindow()
                .getAttributes(); //获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9); //宽度设置为屏幕0.9
        dialogHandle.getWindow().setAttributes(p); //设置生效

        final EditText et_oldPass = qrCodeView.findViewById(R.id.et_oldPass);
        final EditText et_newPass = qrCodeView.findViewById(R.id.et_newPass);
        final EditText et_againPass = qrCodeView.findViewById(R.id.et_againPass);
        TextView tv_ok = qrCodeView.findViewById(R.id.tv_ok);
        TextView tv_cancle = qrCodeView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_oldPass.getText().toString())) {
                    ToastUtil.showmToast(WMSMainActivity.this, "原密码不能为空！");
                    return;
                }
                if (StringUtil.isEmpty(et_newPass.getText().toString())) {
                    ToastUtil.showmToast(WMSMainActivity.this, "新密码不能为空！");
                    return;
                }
                if (StringUtil.isEmpty(et_againPass.getText().toString())) {
                    ToastUtil.showmToast(WMSMainActivity.this, "确认密码不能为空！");
                    return;
                }
                if (!StringUtil.isSame(StringUtil.encrypt(et_oldPass.getText().toString()), mUser.password)) {
                    ToastUtil.showmToast(WMSMainActivity.this, "原密码错误！");
                    return;
                }
                if (StringUtil.isSame(et_newPass.getText().toString(), "123456")) {
                    ToastUtil.showmToast(WMSMainActivity.this, "新密码过于简单，请修改后在操作！");
                    return;
                }


                if (!StringUtil.isSame(et_newPass.getText().toString(), et_againPass.getText().toString())) {
                    ToastUtil.showmToast(WMSMainActivity.this, "新密码输入不一致！");
                    return;
                }
                editPass(et_oldPass.getText().toString(), et_newPass.getText().toString(), dialogHandle);
            }
        });
    }

    /**
     * Uses the stored user's rent id, or an empty one when no user is stored, and sends the device
     * serial. All three callbacks call exit, and the exited flag means only the first of those
     * calls has any effect.
     */
    public void userActionLogOff() {

        User user = DataUtil.findCurrentUser(this);
        String tent = "";
        if (user != null) {
            tent = user.rentid;
        }
        Paramats paramats = new Paramats("UserAction.LogOff", tent);
        paramats.setParameter("deviceInfo", android.os.Build.SERIAL);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {

                exit();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

                exit();
            }

            @Override
            public void onRequestPrepared() {

                exit();
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Set by the first exit call so that later calls return at once.
     */
    private boolean exited;

    /**
     * <p>退出当前用户登录，回到登录界面
     */
    public void exit() {
        if (exited) {
            return;
        }
        exited = true;
        MobclickAgent.onEvent(this, "sideslip_exit_sys", UmengparameterUtils.setParameter());
        StatService.onEvent(this, "sideslip_exit_sys", "sideslip_exit_sys", 1, UmengparameterUtils.setParameter());
        DataUtil.clearCurrentUser(this);
        Intent intent = new Intent(WMSMainActivity.this, HjLoginActivity.class);
        startActivity(intent);
        AppContext.getInstance().clearActivity();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is forwarded to the task page.
        if (hasFocus) {
            if (taskFragment != null) {
                taskFragment.onWindowFocusChanged();
            }
        }
    }

    /**
     * Called by the task fragment to open the drawer from the left.
     */
    @Override
    public void openMoreUser() {//打开个人信息
        dl.openDrawer(Gravity.LEFT);
    }

    /**
     * Tag 1 redirects to the quick-start help page, and any other value to the request list. The
     * only caller here passes 2.
     */
    private void getSystemActionGetKfWorkOrderUrl(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("SystemAction.GetKfWorkOrderUrl", mUser.rentid);
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        if (tag == 1) {
            paramats.setParameter("redirectUrl", "https://help.example/hc/");
        } else {
            paramats.setParameter("redirectUrl", "https://help.example/hc/request/listview/");
        }
        new ApiCaller2(new GetSystemActionGetKfWorkOrderUrl(this, tag)).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * On success, opens the returned toUrl in a web view titled by tag. On failure, opens a fixed
     * help page titled quick start. Both pass tag 0 to checkMobileRight, so no right check runs.
     */
    private class GetSystemActionGetKfWorkOrderUrl extends DefaultHttpCallback {
        int tag;

        public GetSystemActionGetKfWorkOrderUrl(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String http = returnValue.getDataFieldValue("toUrl");
            Intent intent = new Intent(WMSMainActivity.this, WebViewActivity.class);
            if (tag == 1) {
                intent.putExtra("title", "快速入门");
            } else {
                intent.putExtra("title", "工单");
            }

            intent.putExtra("http", http);
            checkMobileRight(0, "", "", intent);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            Intent intent = new Intent(WMSMainActivity.this, HjWeiShopActivity.class);
            intent.putExtra("weidianurl", "https://help.example/hc/kb/category/13241");
            intent.putExtra("title", "快速入门");
            checkMobileRight(0, "", "", intent);

        }

    }

    /**
     * Tag 0 starts the screen directly. Any other tag first checks the given module and right
     * codes and starts the screen only when the check succeeds.
     */
    private void checkMobileRight(int tag, String mobileCodeStr, String rightCodeStr, final Intent intent) {
        if (tag == 0) {
            startActivity(intent);
        } else {
            checkUpdataMobileRight(WMSMainActivity.this, mUser, mobileCodeStr, rightCodeStr, new CheckTight() {

                @Override
                public void sucess(String result) {

                    startActivity(intent);
                }

                @Override
                public void failure(String reuslt) {
                    ReturnValue json = GsonUtil.getPerson(reuslt, ReturnValue.class);
                    if (json != null) {
                        ToastUtil.showToast(WMSMainActivity.this, json.Message);
                    } else {
                        ToastUtil.showToast(WMSMainActivity.this, getString(R.string.server_error));
                    }
                }
            });
        }
    }


    /**
     * Result handler for companyActionAllowInitiativeRenew. Both outcomes dismiss the loading
     * dialog first.
     */
    private class CompanyActionAllowInitiativeRenew extends DefaultHttpCallback {

        public CompanyActionAllowInitiativeRenew(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(WMSMainActivity.this, returnValue.Message);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            Intent intent = new Intent(WMSMainActivity.this, TenantInformationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The new password is sent under the key "newOld". A success shows the server message, closes
     * the dialog, logs off and returns to login. A failure shows the message and leaves the dialog
     * open.
     */
    public void editPass(String oldPwd, String newOld, final Dialog dialogHandle) {
        Paramats paramats = new Paramats("UpdateUserPossword", mUser.rentid);
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        paramats.setParameter("oldPwd", oldPwd);
        paramats.setParameter("newOld", newOld);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showmToast(WMSMainActivity.this, returnValue.Message);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                userActionLogOff();
                exit();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showmToast(WMSMainActivity.this, returnValue.Message);
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 99 is the task scan. A scanned originalCode goes to the exception presenter, and
        // with no code a toast says nothing was scanned.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = intent.getStringExtra("productId");
            String originalCode = intent.getStringExtra("originalCode");
            if (originalCode != null) {
                exceptionRegisterPresenter.TaskExceptionActionCheckInTaskException(this, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // 刷新任务页数据
            taskFragment.getTopParamt(true);
        } else if (requestCode == 399 && resultCode == Activity.RESULT_OK) {
            // Results for code 399 are passed straight to the task fragment.
            taskFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
