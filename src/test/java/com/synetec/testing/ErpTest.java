package com.synetec.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the ERP stand-in runs on 127.0.0.1 with a fresh data folder, and the app's
 * server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ErpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected ErpServer erp;

    @Before
    public void startErp() throws Exception {
        Constant.sp = null; // the settings the app caches per process: each test is a fresh start
        erp = ErpServer.start(tmp.newFolder("erp").toPath());
        Constant.saveErpServerUrl(RuntimeEnvironment.getApplication(), erp.url());
    }

    @After
    public void stopErp() throws InterruptedException {
        // Calls still under way answer before the test ends, so their answers can't reach the next test.
        long end = System.currentTimeMillis() + 15000;
        while (OkHttpManage.getInstance().getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        erp.stop();
    }

    /** The user grants the next permission request that the screen made. */
    protected void grantAsked(Activity screen) {
        Intent asked;
        do {
            asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction()));
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(screen.getApplication()).grantPermissions(names);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /** Stores a signed-in user, as the sign-in screen does. */
    protected User signIn() {
        User user = new User();
        user.userid = "1001";
        user.code = "demo";
        user.username = "演示用户";
        user.password = "";
        user.rentid = "1";
        user.rentname = "演示公司";
        user.chainid = "1";
        user.chainname = "演示仓库";
        user.xpartscompanyid = "1";
        user.datecenterId = "1";
        user.isadmin = "1";
        user.issystem = "0";
        user.ismain = "1";
        user.userToken = "token-1001";
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    protected void reply(String action, String json) {
        erp.put(action, json);
    }

    protected void settle() {
        settle(erp);
    }

    /** Waits until no call is under way and no request has come for a short while, running the main looper meanwhile. */
    public static void settle(ErpServer erp) {
        long end = System.currentTimeMillis() + 15000;
        int last = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int n = erp.log().size();
            long now = System.currentTimeMillis();
            boolean busy = erp.pending() > 0 || OkHttpManage.getInstance().getClient().dispatcher().runningCallsCount() > 0;
            if (n != last || busy) {
                last = n;
                quietSince = now;
            } else if (now - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests the app sent for one action. */
    protected List<ErpServer.Request> sent(String action) {
        List<ErpServer.Request> out = new ArrayList<ErpServer.Request>();
        for (ErpServer.Request r : erp.log()) {
            if (action.equals(r.action)) {
                out.add(r);
            }
        }
        return out;
    }
}
