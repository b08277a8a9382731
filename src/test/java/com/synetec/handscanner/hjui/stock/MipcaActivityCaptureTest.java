/*
 * Robolectric tests of the barcode capture screen's decode rules. Each test opens the screen with
 * an optional integer extra for the caller's mode, fakes a decoded QR result and reads the
 * returned intent. A labelled URL gives back its pcd, pid and pk query values. A plain code loses
 * its last three digits, and an empty decode keeps the screen open with a toast.
 */
package com.synetec.handscanner.hjui.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MipcaActivityCaptureTest extends ErpTest {

    /** Opens the scan screen as the stock screens do, with the camera (Robolectric's) opened by its surface. */
    private MipcaActivityCapture open(String extra) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class);
        if (extra != null) {
            intent.putExtra(extra, 1);
        }
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        return capture;
    }

    private static Result code(String text) {
        // Raw bytes and result points are null because only the decoded text and format are
        // exercised.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void aDecodedLabelReturnsItsCodeProductAndPackCount() {
        MipcaActivityCapture capture = open("morevalue");
        capture.handleDecode(code("http://q.example/?pcd=AB-12&pid=778&pk=3"), null);

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("AB-12", result.getStringExtra("productId"));
        assertEquals("778", result.getStringExtra("barcodePIDStr"));
        // pk=3 returns as 3.0, so the count is parsed as a floating-point number before it is put
        // in the extra.
        assertEquals("3.0", result.getStringExtra("pkNums"));
        // The full decoded text also comes back unchanged as originalCode.
        assertEquals("http://q.example/?pcd=AB-12&pid=778&pk=3", result.getStringExtra("originalCode"));

        // the key is found in any case
        capture = open("morevalue");
        capture.handleDecode(code("http://q.example/?PCD=AB-12&pk=3"), null);
        // Upper-case PCD still matches, and a missing pid does not stop the code from being
        // returned.
        assertEquals("AB-12", shadowOf(capture).getResultIntent().getStringExtra("productId"));
    }

    @Test
    public void codeRulesOfTheOtherCallers() {
        // a plain code: the pack count is read from its last three digits and dropped
        MipcaActivityCapture capture = open(null);
        capture.handleDecode(code("P1000005"), null);
        // P1000005 loses 005 and returns as P1000, and no pkNums extra is set in this mode.
        assertEquals("P1000", shadowOf(capture).getResultIntent().getStringExtra("productId"));
        assertNull(shadowOf(capture).getResultIntent().getStringExtra("pkNums"));

        // callers that ask to ignore the count get the whole code; a pid that is not a number is dropped
        capture = open("ignorecomparenum");
        capture.handleDecode(code("http://q.example/?pcd=X9&pid=abc"), null);
        assertEquals("X9", shadowOf(capture).getResultIntent().getStringExtra("productId"));
        // pid=abc is not numeric, so barcodePIDStr is an empty string rather than absent.
        assertEquals("", shadowOf(capture).getResultIntent().getStringExtra("barcodePIDStr"));

        // an empty decode leaves the screen open
        capture = open("morevalue");
        capture.handleDecode(code(""), null);
        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
        // isFinishing stays false, so the screen remains for another scan.
        assertFalse(capture.isFinishing());
    }
}
