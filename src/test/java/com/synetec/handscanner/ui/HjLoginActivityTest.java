/*
 * Drives HjLoginActivity's sign-in. typeAndSignIn fills the user and password fields, clicks login
 * and settles, so each test queues its UserAction.Login reply first. A success stores the user
 * through DataUtil and opens WMSMainActivity. Empty fields are stopped before any request is sent,
 * and a refusal or a login-hours check stores no user. A user already stored by signIn() skips the
 * form.
 */
package com.synetec.handscanner.ui;

import android.content.Intent;
import android.widget.EditText;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HjLoginActivityTest extends ErpTest {

    /**
     * Builds a new activity on every call, so repeated calls in one test share no field text;
     * settle() lets the queued reply arrive before the screen is returned.
     */
    private HjLoginActivity typeAndSignIn(String user, String pass) {
        HjLoginActivity login = Robolectric.buildActivity(HjLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.tv_login).performClick();
        settle();
        return login;
    }

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() {
        reply("UserAction.Login", "{\"State\":1,\"Message\":{\"table\":[{\"userid\":\"7\",\"code\":\"zhang\",\"username\":\"张三\",\"rentid\":\"1\"}]}}");
        HjLoginActivity login = typeAndSignIn("zhang", "secret");

        ErpServer.Request sent = sent("UserAction.Login").get(0);
        assertEquals("zhang", sent.params.get("code"));
        // The expected value is produced by the same StringUtil.encrypt, so the test does not
        // depend on what the encryption outputs.
        assertEquals(StringUtil.encrypt("secret"), sent.params.get("password"));
        assertEquals("张三", DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()).username);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WMSMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndARefusalKeepTheUserOut() {
        typeAndSignIn("", "secret");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        typeAndSignIn("zhang", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Checked after both empty cases: neither of them sent a request.
        assertTrue(sent("UserAction.Login").isEmpty());

        reply("UserAction.Login", "{\"State\":0,\"Message\":\"密码错误\"}");
        HjLoginActivity login = typeAndSignIn("zhang", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // No stored user shows that the refusal saved nothing.
        assertNull(DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredUserGoesStraightToTheMainScreen() {
        // signIn() stores a user before the screen starts, so the screen forwards at once and
        // finishes.
        signIn();
        HjLoginActivity login = Robolectric.buildActivity(HjLoginActivity.class).setup().get();
        assertEquals(WMSMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aUserLimitedToLoginHoursIsKeptOutOfThem() {
        // erp_logincontrol "1" makes the login also fetch the allowed hours; the one-second window
        // in the next reply means the test relies on running outside it.
        reply("UserAction.Login", "{\"State\":1,\"Message\":{\"table\":[{\"userid\":\"7\",\"code\":\"zhang\",\"rentid\":\"1\",\"erp_logincontrol\":\"1\"}]}}");
        reply("UserApplyAction.GetUserLoginTime", "{\"State\":1,\"Message\":{\"dt\":[{\"start_time\":\"00:00:00\",\"end_time\":\"00:00:01\"}]}}");
        HjLoginActivity login = typeAndSignIn("zhang", "secret");

        assertEquals(1, sent("UserApplyAction.GetUserLoginTime").size());
        assertEquals("登录不在时间范围！", ShadowToast.getTextOfLatestToast());
        assertNull(DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()));
        // On a refusal the login screen starts itself again instead of the main screen.
        assertEquals(HjLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
