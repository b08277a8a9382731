/*
 * Robolectric test that a device failing the server's MAC authorization check gets a refusal toast
 * instead of scan results. It signs in and runs the check from a stock screen. It then registers
 * the scanner hub on that screen, fires a scan broadcast, and confirms that the callback never
 * sees it. Last, it checks that a new presenter reports scanning as off.
 */
package com.synetec.handscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.synetec.handscanner.manage.ui.KuCunActivity;
import com.synetec.handscanner.presenter.PDAScanControlPresenter;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonTest extends ErpTest {

    @Test
    public void anUnlicensedDeviceShowsTheRefusalInsteadOfTheScan() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(KuCunActivity.class).setup().get();
        new PDAScanControlPresenter(screen).getPDASerialNumberAuthority();
        // settle runs pending work, so the request made by getPDASerialNumberAuthority is recorded
        // before it is counted.
        settle();
        assertEquals(1, sent("DataCoreAction.MacAuthorizationVerify").size());

        final List<String> scanned = new ArrayList<String>();
        Common.mCommon = null;      // a fresh app: the scanner hub is made for this screen, not kept from another test
        Common common = Common.getInstance(screen);
        // The callback only records barcodes, so an empty list at the end proves the scan never
        // reached it.
        common.registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                scanned.add(barcode);
            }
        });
        try {
            // every scanner broadcast the app knows is registered
            List<String> actions = new ArrayList<String>();
            // Gathers the actions from every filter of every registered receiver, so the check
            // holds however the actions are split among receivers.
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                for (int i = 0; i < wrapper.getIntentFilter().countActions(); i++) {
                    actions.add(wrapper.getIntentFilter().getAction(i));
                }
            }
            assertTrue(actions.containsAll(java.util.Arrays.asList("android.intent.ACTION_DECODE_DATA", "com.android.action.SEND_SCAN_RESULT",
                    "com.jb.action.GET_SCANDATA", "com.scancode.resault", "com.synetec.scan", "android.intent.action.SCANRESULT",
                    "com.scanner.broadcast", "com.android.server.scannerservice.broadcast")));

            // A com.synetec.scan broadcast with a data extra delivers the code P100. Idling the
            // main looper runs the receiver before the assertions.
            screen.sendBroadcast(new Intent("com.synetec.scan").putExtra("data", "P100"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("非示例科技授权设备，有疑问请联系示例科技售后客服！", ShadowToast.getTextOfLatestToast());
            assertTrue(scanned.isEmpty());
        } finally {
            // Unregistering in finally keeps these receivers out of later tests even when an
            // assertion fails.
            common.unRegisterScanBroadCast2_first();
        }
        // A presenter built afresh also reports scanning off, so the refusal outlasts the
        // presenter that fetched it.
        assertFalse(new PDAScanControlPresenter(screen).isScan());
    }
}
