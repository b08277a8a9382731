/*
 * Tests the main screen's sign-out, password change, renew entry, licence check and phone calls
 * against the ERP server that ErpTest starts. Each test signs in, sometimes changes the stored
 * user, builds the screen with openMain, taps a control and checks the requests sent, the toasts,
 * the stored user and the activities started. signInsLeft and calls both drain Robolectric's
 * started-activity queue, so each reads only what was started since the last drain. grantAsked
 * answers one permission request per call, so the number of calls must match the sets the screen
 * asks for.
 */
package com.synetec.wms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WMSMainActivityTest extends ErpTest {

    private WMSMainActivity openMain() {
        // setup takes the activity through create, start and resume, and settle lets its start-up
        // requests finish.
        WMSMainActivity main = Robolectric.buildActivity(WMSMainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void signOutClearsTheUserAndReturnsToSignIn() {
        signIn();
        WMSMainActivity main = openMain();
        main.findViewById(R.id.bn_exit).performClick();
        settle();

        assertFalse(sent("UserAction.LogOff").isEmpty());
        assertNull(DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()));
        assertEquals(HjLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Zero means the sign-in screen was started exactly once, since the one taken above is not
        // counted.
        assertEquals(0, signInsLeft(main));
    }

    /** How many sign-in screens were started besides the one taken; a sign-out opens it once. */
    private int signInsLeft(Activity main) {
        int n = 0;
        // Empties the whole queue; the loop ends when getNextStartedActivity returns null.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped rather than dereferenced.
            if (next.getComponent() != null && HjLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }

    private void changePassword(Dialog dialog, String old, String pass, String again) {
        ((EditText) dialog.findViewById(R.id.et_oldPass)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_newPass)).setText(pass);
        ((EditText) dialog.findViewById(R.id.et_againPass)).setText(again);
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    @Test
    public void passwordChangeChecksItsFieldsBeforeSending() {
        User user = signIn();
        // Stores an encrypted old password, so the dialog's old-password check has a value to
        // match against.
        user.password = StringUtil.encrypt("old");
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        WMSMainActivity main = openMain();
        main.findViewById(R.id.lr_editPass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Each invalid case gives its own toast, checked in this order: empty old password, wrong
        // old password, a new password that is too simple (123456), and a mismatched repeat.
        changePassword(dialog, "", "n1", "n1");
        assertEquals("原密码不能为空！", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "bad", "n1", "n1");
        assertEquals("原密码错误！", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "old", "123456", "123456");
        assertEquals("新密码过于简单，请修改后在操作！", ShadowToast.getTextOfLatestToast());
        changePassword(dialog, "old", "n1", "n2");
        assertEquals("新密码输入不一致！", ShadowToast.getTextOfLatestToast());
        // None of the invalid cases reaches the server.
        assertEquals(0, sent("UpdateUserPossword").size());

        reply("UpdateUserPossword", "{\"State\":1,\"Message\":\"密码修改成功\"}");
        changePassword(dialog, "old", "n1", "n1");
        ErpServer.Request change = sent("UpdateUserPossword").get(0);
        // oldPwd carries the plain old password and newOld carries the new one.
        assertEquals("old", change.params.get("oldPwd"));
        assertEquals("n1", change.params.get("newOld"));
        // A successful change signs the user out and returns to sign-in.
        assertNull(DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()));
        assertEquals(HjLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, signInsLeft(main));
    }

    @Test
    public void theRenewEntryFollowsTheCompanysRenewSetting() {
        signIn();
        // With an empty Message in the reply, the test expects the renew entry ly_xufei to be
        // hidden.
        reply("CompanyAction.ForbiddenInitiativeRenew", "{\"State\":1,\"Message\":\"\"}");
        WMSMainActivity main = openMain();
        assertFalse(sent("CompanyAction.ForbiddenInitiativeRenew").isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.ly_xufei).getVisibility());
    }

    /** The user grants the set of permissions the screen asks for now, on the system's permission screen. */

    @Test
    public void whatWaitsForAPermissionRunsOnceTheUserGrantsIt() {
        signIn();
        WMSMainActivity main = openMain();
        main.findViewById(R.id.lr_tag).performClick();
        // Tapping lr_tag sends no licence request until the permissions are granted.
        assertEquals(0, sent("DataCoreAction.MacAuthorizationVerify").size());

        // one set at a time: the main screen's own, the licence check's, the device code's
        grantAsked(main);
        grantAsked(main);
        grantAsked(main);
        settle();
        // After the three grants, exactly one verify request goes out, and the dialog shows a
        // non-empty device code.
        assertEquals(1, sent("DataCoreAction.MacAuthorizationVerify").size());
        TextView code = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code);
        assertFalse(code.getText().toString().isEmpty());
    }

    @Test
    public void theHotLineAndTheServiceManagerAreCalledOnceTheUserGrantsThePhonePermission() {
        User user = signIn();
        user.servicesname = "华东服务站";
        user.servicetel = "13900000000";
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        WMSMainActivity main = openMain();
        main.findViewById(R.id.ly_hot_line).performClick();
        main.findViewById(R.id.ll_service_manager).performClick();
        // No call is placed before the phone permission is granted.
        assertEquals("", calls(main));

        // the main screen's own set, the licence check's, then one for each tap
        grantAsked(main);
        grantAsked(main);
        grantAsked(main);
        grantAsked(main);
        // After the grants, both taps dial in tap order: the hot line first, then the stored
        // service number.
        assertEquals("tel:400-000-0000 tel:13900000000 ", calls(main));
    }

    /** The numbers the screen has dialled since last asked, in the order dialled (Robolectric hands the latest first). */
    private String calls(Activity main) {
        StringBuilder dialled = new StringBuilder();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                // Each number is followed by a space, which matches the expected string's trailing
                // space.
                dialled.insert(0, next.getDataString() + " ");
            }
        }
        return dialled.toString();
    }
}
