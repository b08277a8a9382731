/*
 * Checks how ScanDataAnalysis.scanValue splits a scan into barcode, product id, pack count and
 * original value for a ResultCallback2. It also checks how two SharedPreferences flags change the
 * barcode.
 */
package com.synetec.handscanner.util;

import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ScanRulesTest extends ErpTest {
    private List<String> scanned;

    /**
     * scanned is reset first so a callback that never fires shows as null instead of an earlier
     * result; reading it on return relies on scanValue calling back synchronously.
     */
    private List<String> scan(String value) {
        scanned = null;
        ScanDataAnalysis.scanValue(value, new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                scanned = Arrays.asList(barcode, barcodePIDStr, pkNums, originalCode);
            }
        });
        return scanned;
    }

    @Test
    public void aScannedLabelIsToldApartIntoCodeProductAndPackCount() {
        // The pid loses its dash, giving "778", and the pack count 3 comes back as "3.0".
        assertEquals(Arrays.asList("AB-12", "778", "3.0", "http://q.example/?pcd=AB-12&pid=7-78&pk=3"),
                scan("http://q.example/?pcd=AB-12&pid=7-78&pk=3"));
        // a plain code passes as it is
        assertEquals(Arrays.asList("P100", "", "", "P100"), scan("P100"));
        // a pid that is not a number is dropped; a pack count that is no number counts as one
        assertEquals(Arrays.asList("X9", "", "1", "http://q.example/?pcd=X9&pid=abc&pk=x"), scan("http://q.example/?pcd=X9&pid=abc&pk=x"));
    }

    @Test
    public void aLocalServerDropsDashesAndMaySpaces() {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        sp.putInt("scan_local_serve", 1);
        // With scan_local_serve set to 1, dashes go and letters are lowercased; outer spaces may
        // stay, hence the trim, and isScanCutCode 2 also removes inner spaces.
        assertEquals("ab12", scan("http://q.example/?pcd=AB-12").get(0));
        assertEquals("P 1", scan(" P 1").get(0).trim());
        sp.putInt("isScanCutCode", 2);
        assertEquals("P1", scan(" P 1").get(0));
    }
}
