package com.synetec.handscannerupdate.warehouse.godown_update;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.testing.ErpTest;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * The stock screens switch the app to the local barcode rule (scan_local_serve 1) and leave it
 * on; a setting cached in a static must not carry it into the next test.
 */
public abstract class GodownTest extends ErpTest {
    @After
    public void leaveTheLocalBarcodeRule() {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putInt("scan_local_serve", 0);
    }
}
