/*
 * Sign-in screen. When a user is already saved and the "isMyCompanyScanIdate" extra is false, it
 * skips the form and goes straight to the sign-in time check. Otherwise it shows the form and
 * fills in the saved user's code. The login reply is saved as the current user, the activity stack
 * is cleared through AppContext, and the same time check decides between opening WMSMainActivity
 * and finishing.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.task.utils.GetUserApplyActionGetUserLoginTimeUtils;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 登录：账号和密码发给 ERP 服务器，成功后保存当前用户并进入主界面（受登录时段限制的用户须在时段内）。
 * 已登录的用户直接进入主界面；令牌失效时（isMyCompanyScanIdate）保留的用户只需重新输入密码。
 */
public class HjLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_user, et_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isMyCompanyScanIdate = getIntent().getBooleanExtra("isMyCompanyScanIdate", false);
        // Returns before setContentView, so on this path no form is shown and et_user stays null.
        // The screen finishes either way once the time check answers.
        if (mUser != null && !isMyCompanyScanIdate) {
            checkLoginTimeAndOpenMain();
            return;
        }
        setContentView(R.layout.activity_hj_login);
        et_user = findViewById(R.id.et_user);
        et_pass = findViewById(R.id.et_pass);
        findViewById(R.id.tv_login).setOnClickListener(this);
        if (mUser != null) {
            // Only the account is filled in; the password must be typed again.
            et_user.setText(mUser.code);
        }
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String code = et_user.getText().toString().trim();
        String password = et_pass.getText().toString();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入账号");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        showLoadDialog("正在登录...");
        Paramats paramats = new Paramats("UserAction.Login");
        paramats.setParameter("code", code);
        // The password is sent as produced by StringUtil.encrypt, not as typed.
        paramats.setParameter("password", StringUtil.encrypt(password));
        new ApiCaller2(new LoginListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /** 受登录时段限制的用户（erp_logincontrol 为 1）先查可登录的时段，在时段内才进入主界面。 */
    private void checkLoginTimeAndOpenMain() {
        GetUserApplyActionGetUserLoginTimeUtils check = GetUserApplyActionGetUserLoginTimeUtils.getInstance();
        // The context is handed to the singleton before the check is started.
        check.getContext(this);
        check.getUserApplyActionGetUserLoginTime(new GetUserApplyActionGetUserLoginTimeUtils.IisLoginSucess() {
            @Override
            public void sucess() {
                // On success, the main screen opens and this screen finishes. On failure, the
                // screen only finishes, without opening anything.
                startActivity(new Intent(HjLoginActivity.this, WMSMainActivity.class));
                finish();
            }

            @Override
            public void failue() {
                finish();
            }
        });
    }

    private class LoginListener extends DefaultHttpCallback {
        LoginListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed first on both outcomes, before any reply is read.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<User> users = returnValue != null ? returnValue.getPersons(Constant.DATA_KEY, User.class) : null;
            // A reply that cannot be read, or that holds no user, is reported as a wrong account
            // or password.
            if (users == null || users.isEmpty()) {
                ToastUtil.showToast(HjLoginActivity.this, "账号或密码错误");
                return;
            }
            // Only the first user of the reply is used. It is saved and also stored in mUser
            // before the time check runs.
            DataUtil.saveCurrentUser(HjLoginActivity.this, users.get(0));
            mUser = users.get(0);
            AppContext.getInstance().clearActivity();
            checkLoginTimeAndOpenMain();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // If the failure reply cannot be read, the app's server_error text is shown.
            ToastUtil.showToast(HjLoginActivity.this, returnValue != null ? returnValue.Message : getString(R.string.server_error));
        }
    }
}
