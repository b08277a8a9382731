/*
 * Checks that VendorCoderuleUtils maps a scanned vendor barcode through the regex stored in
 * AppContext under vendorCoderuleModle. With a rule, the first capture group is returned, so
 * V01-AB123-0007 matched against ^V\d{2}-(\w+)-\d+$ gives AB123. A code the rule does not fit
 * comes back unchanged. With no rule, a null code comes back as an empty string.
 */
package com.synetec.handscannerupdate.utils;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VendorCoderuleUtilsTest {

    /** The rule the home screen stores turns a vendor's barcode into the product code. */
    @Test
    public void ruleFromTheHomeScreenGivesTheProductCode() {
        VendorCoderuleModle rule = new VendorCoderuleModle();
        rule.coderule = "^V\\d{2}-(\\w+)-\\d+$";
        AppContext.getInstance().put("vendorCoderuleModle", rule);

        VendorCoderuleUtils utils = VendorCoderuleUtils.getInstence();
        assertEquals("AB123", utils.getVendorCoderuleBarCode("V01-AB123-0007"));
        // A code the rule does not fit is compared as it was scanned.
        assertEquals("6901234567890", utils.getVendorCoderuleBarCode("6901234567890"));
    }

    @Test
    public void withoutARuleTheScannedCodeStays() {
        // AppContext is a shared instance, so the rule is cleared explicitly in case the other
        // test left one stored.
        AppContext.getInstance().put("vendorCoderuleModle", null);
        assertEquals("V01-AB123-0007", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode("V01-AB123-0007"));
        assertEquals("", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(null));
    }
}
