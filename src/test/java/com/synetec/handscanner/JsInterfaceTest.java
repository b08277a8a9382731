/*
 * Checks that the web page bridge's payment call, given a JSON amount, starts PaymentActivity for
 * a result. The request must use code 1 and carry a PaymentBean in the DATA_KEY extra.
 */
package com.synetec.handscanner;

import android.app.Activity;

import com.synetec.handscanner.manage.ui.KuCunActivity;
import com.synetec.handscanner.mymodel.PaymentBean;
import com.synetec.handscannerupdate.market.PaymentActivity;
import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsInterfaceTest extends ErpTest {

    @Test
    public void aPageAskingForPaymentOpensThePaymentScreen() {
        signIn();
        Activity page = Robolectric.buildActivity(KuCunActivity.class).setup().get();
        new JsInterface(page).payment("{\"amount\":\"12.50\"}");
        // The recorded start holds both the intent and the request code, so the test checks the
        // target screen and the code 1 that its result will return under.
        ShadowActivity.IntentForResult payment = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(1, payment.requestCode);
        assertTrue(payment.intent.getSerializableExtra("DATA_KEY") instanceof PaymentBean);
    }
}
